package com.vallanix.carplay.proxy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vallanix.carplay.proxy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 147;
  public static final String VERSION_NAME = "2.2.8_5119";
  public static final String buildDate = "20220919_1718";
}
