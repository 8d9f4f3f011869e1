package com.vallanix.carplay.proxy;

import android.view.Surface;
import com.vallanix.carplay.proxy.Device;
import com.vallanix.carplay.proxy.ICarPlayCallback;
import com.vallanix.carplay.proxy.Server;
import com.vallanix.carplay.proxy.Session;

/**
 * The CarPlay service's binder interface, called by CarPlayProxy.
 */
interface ICarPlayProxy {
    void registerCallback(ICarPlayCallback callback);

    void unRegisterCallback(ICarPlayCallback callback);

    void setSurface(in Session ssn, in Surface surface, long surfaceId);

    void launchCarPlay(in Session ssn, int phoneType);

    void finishCarPlay(in Session ssn);

    void reportCommEvent(in Session ssn, int commdId, int result, int result1, String result2);

    void reportTouchEvent(in Session ssn, int event, int x, int y);

    int carPlayConnect(in Device device);

    int carPlayDisconnect(in Device device);

    Server getServer();

    List<Device> getActiveDevices();

    List<Device> getHistoryDevices();

    List<Session> getActiveSessions();

    void takeCarPlay(in Session session);

    void startWiredCarPlay();
}
