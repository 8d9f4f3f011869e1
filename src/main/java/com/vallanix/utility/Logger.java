/*
 * Three static wrappers, one per log level, pass each message to Log.d, Log.i or Log.e with the
 * fixed tag, so callers never supply one.
 */
package com.vallanix.utility;

import android.util.Log;

/**
 * Writes the library's log lines to android.util.Log under one tag.
 */
public class Logger {

    private static final String TAG = "CarPlayProxy";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
