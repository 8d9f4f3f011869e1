/*
 * Stand-in for the CarPlay service app (com.vallanix.carplay), which is not part of this project and
 * can't be had here. It keeps devices and sessions in memory and calls the callbacks back; the phone
 * and the car's display are not rebuilt, so those calls are only logged. Used by the tests and the
 * example; not shipped in the library's jar.
 */
package com.vallanix.carplay.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import com.vallanix.carplay.proxy.CarPlayProxyConstants.DeviceStatus;
import com.vallanix.carplay.proxy.CarPlayProxyConstants.PhoneAppType;
import com.vallanix.carplay.proxy.CarPlayProxyConstants.VideoActionType;
import com.vallanix.carplay.proxy.Device;
import com.vallanix.carplay.proxy.ICarPlayCallback;
import com.vallanix.carplay.proxy.ICarPlayProxy;
import com.vallanix.carplay.proxy.Server;
import com.vallanix.carplay.proxy.Session;

import java.util.ArrayList;
import java.util.List;

public class CarPlayService extends Service {

    public static final String TAG = "CarPlayService";

    private final List<Device> activeDevices = new ArrayList<>();
    private final List<Device> historyDevices = new ArrayList<>();
    private final List<Session> sessions = new ArrayList<>();
    private final RemoteCallbackList<ICarPlayCallback> callbacks = new RemoteCallbackList<>();
    private long nextSessionId = 1;

    private interface Call {
        void on(ICarPlayCallback callback) throws RemoteException;
    }

    private void tell(Call call) {
        for (int i = callbacks.beginBroadcast() - 1; i >= 0; i--) {
            try {
                call.on(callbacks.getBroadcastItem(i));
            } catch (RemoteException e) {
                Log.e(TAG, "callback failed: " + e);
            }
        }
        callbacks.finishBroadcast();
    }

    private static Device find(List<Device> devices, long id) {
        for (Device device : devices) {
            if (device.getId() == id) {
                return device;
            }
        }
        return null;
    }

    private Session find(Session ssn) {
        for (Session session : sessions) {
            if (session.getId() == ssn.getId()) {
                return session;
            }
        }
        return ssn;
    }

    private final ICarPlayProxy.Stub binder = new ICarPlayProxy.Stub() {
        @Override
        public void registerCallback(ICarPlayCallback callback) {
            callbacks.register(callback);
        }

        @Override
        public void unRegisterCallback(ICarPlayCallback callback) {
            callbacks.unregister(callback);
        }

        @Override
        public void setSurface(Session ssn, Surface surface, long surfaceId) {
            Log.i(TAG, "setSurface: session " + ssn.getId() + ", surface " + surface + ", id " + surfaceId);
        }

        @Override
        public void launchCarPlay(Session ssn, int phoneType) {
            Log.i(TAG, "launchCarPlay: session " + ssn.getId() + ", " + PhoneAppType.fromValue(phoneType));
            Session session = find(ssn);
            session.setStatus(Session.Status.STARTED);
            tell(callback -> callback.onVideoAction(session, VideoActionType.STARTED.value()));
        }

        @Override
        public void finishCarPlay(Session ssn) {
            Session session = find(ssn);
            session.setStatus(Session.Status.FINALIZED);
            tell(callback -> callback.onVideoAction(session, VideoActionType.STOP.value()));
        }

        @Override
        public void reportCommEvent(Session ssn, int commdId, int result, int result1, String result2) {
            Log.i(TAG, "reportCommEvent: session " + ssn.getId() + ", " + commdId + ", " + result + ", " + result1 + ", " + result2);
        }

        @Override
        public void reportTouchEvent(Session ssn, int event, int x, int y) {
            Log.i(TAG, "reportTouchEvent: session " + ssn.getId() + ", event " + event + " at " + x + "," + y);
        }

        @Override
        public int carPlayConnect(Device device) {
            if (find(activeDevices, device.getId()) == null) {
                activeDevices.add(device);
            }
            if (find(historyDevices, device.getId()) == null) {
                historyDevices.add(device);
            }
            Session session = new Session();
            session.setId(nextSessionId++);
            session.setDeviceId(device.getId());
            session.setCurrentDeviceId(device.getId());
            session.setMobileName(device.getName());
            session.setMacAddress(device.getMacAddress());
            session.setStatus(Session.Status.CREATE);
            sessions.add(session);
            tell(callback -> callback.onDeviceStatusChanged(device, DeviceStatus.ADDED.value()));
            return 0;
        }

        @Override
        public int carPlayDisconnect(Device device) {
            Device active = find(activeDevices, device.getId());
            if (active == null) {
                return -1;
            }
            activeDevices.remove(active);
            sessions.removeIf(session -> session.getDeviceId() == device.getId());
            tell(callback -> callback.onDeviceStatusChanged(device, DeviceStatus.REMOVE.value()));
            return 0;
        }

        @Override
        public Server getServer() {
            Server server = new Server();
            server.setName(TAG + " stand-in");
            server.setVersion("1");
            return server;
        }

        @Override
        public List<Device> getActiveDevices() {
            return new ArrayList<>(activeDevices);
        }

        @Override
        public List<Device> getHistoryDevices() {
            return new ArrayList<>(historyDevices);
        }

        @Override
        public List<Session> getActiveSessions() {
            return new ArrayList<>(sessions);
        }

        @Override
        public void takeCarPlay(Session session) {
            Log.i(TAG, "takeCarPlay: session " + session.getId());
        }

        @Override
        public void startWiredCarPlay() {
            Log.i(TAG, "startWiredCarPlay");
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
