package com.vallanix.carplay.proxy;

import com.vallanix.carplay.proxy.Device;
import com.vallanix.carplay.proxy.Session;

/**
 * What the CarPlay service tells the client. The ints are CarPlayProxyConstants codes.
 */
oneway interface ICarPlayCallback {
    /** status is a DeviceStatus value. */
    void onDeviceStatusChanged(in Device device, int status);

    /** action is a VideoActionType value. */
    void onVideoAction(in Session ssn, int action);
}
