/*
 * Gives app code one shared client for a remote bound service. The caller passes a context and
 * listener to bindServiceAddListener, which binds by explicit package and class. The
 * ServiceConnection then stores the returned AIDL interface and sets the connected flag. Every
 * public operation first runs checkConnect, which forwards the call only while connected and
 * otherwise starts a new bind and drops the call. A death recipient linked to the binder clears
 * the interface and rebinds when the service process dies. A RemoteException is printed and not
 * rethrown, and value-returning calls then give -1 or null.
 */
package com.vallanix.carplay.proxy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;

import com.vallanix.utility.Logger;

import java.util.List;

public class CarPlayProxy implements CarPlayProxyConstants {

    /**
     * Created lazily by getInstance. All callers share this instance, so they also share the
     * interface, context, listener and flag below.
     */
    private static CarPlayProxy mCarPlayProxy = null;

    /**
     * Set in onServiceConnected and cleared on disconnect, binder death or unbind. While it is
     * null, checkConnect forwards no call.
     */
    private ICarPlayProxy iCarPlayProxy;

    private final static String SERVER_PACKAGE = "com.vallanix.carplay";
    private final static String SERVER_ACTION = "ccom.vallanix.carplay.service.CarPlayService";
    private final static String SERVER_CLASS = "com.vallanix.carplay.service.CarPlayService";

    private IServiceConnectListener connectListener = null;
    private Context mContext = null;
    /**
     * True only after an onServiceConnected that produced an interface, until disconnect or
     * unbind. checkConnect needs both this flag and a non-null interface.
     */
    private boolean isConnect = false;

    private CarPlayProxy() {
        Logger.i("PhoneLinkProxy versionCode: " + BuildConfig.VERSION_CODE + " versionName: " + BuildConfig.VERSION_NAME + " buildDate: " + BuildConfig.buildDate);
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized CarPlayProxy getInstance() {
        if (mCarPlayProxy == null) {
            mCarPlayProxy = new CarPlayProxy();
        }

        return mCarPlayProxy;
    }

    /**
     * Runs when the bound service's process dies, and then rebinds using the context and listener
     * already stored.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {

            Logger.i("binderDied ,iCarPlayProxy :" + iCarPlayProxy);
            // Null means unbindService or a disconnect already dropped the interface, so no rebind
            // is started.
            if (null == iCarPlayProxy) {
                return;
            }
            // The recipient is detached from the dead binder before the reference is dropped.
            // connectToServer then binds again with BIND_AUTO_CREATE, which lets the system
            // restart the service.
            iCarPlayProxy.asBinder().unlinkToDeath(deathRecipient, 0);
            iCarPlayProxy = null;

            connectToServer();
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            Logger.i("onServiceConnected: ");
            // asInterface gives null for a null binder. In that case the flag stays false and the
            // listener is not told.
            iCarPlayProxy = ICarPlayProxy.Stub.asInterface(service);
            if (iCarPlayProxy == null) {
                Logger.e("Connect fail: Service is null ");
                return;
            }
            isConnect = true;
            // The listener is notified before the death link below is made, and a failure to link
            // is only printed.
            if (null != connectListener) {
                connectListener.onServiceConnected();
            }

            try {
                Logger.i("instance:" + iCarPlayProxy);
                iCarPlayProxy.asBinder().linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            Logger.i("onServiceDisconnected: ");
            // Android calls this when a bound service's process is lost. The flag and listener are
            // updated before the interface reference is cleared.
            isConnect = false;
            if (null != connectListener) {
                connectListener.onServiceDisConnected();
            }

            iCarPlayProxy = null;
        }
    };

    public interface IServiceConnectListener {
        void onServiceConnected();

        void onServiceDisConnected();
    }

    /**
     * Both arguments are required. If either is null, the method logs and returns without storing
     * or binding anything. Storing them lets the later rebinds from checkConnect and the death
     * recipient reuse them.
     */
    public void bindServiceAddListener(Context context, IServiceConnectListener connectListener) {
        if (null == context) {
            Logger.e("init: context is null");
            return;
        }
        if (null == connectListener) {
            Logger.e("init: connectListener is null");
            return;
        }
        this.mContext = context;
        this.connectListener = connectListener;

        connectToServer();
    }

    /**
     * Needs the context and listener stored by bindServiceAddListener, and before that it only
     * logs. The Intent sets both an action and an explicit package and class. The result of
     * bindService is not checked, so success shows up only through onServiceConnected.
     */
    private void connectToServer() {

        if (null == mContext) {
            Logger.e("init: context is null,must setContextAndListener first");
            return;
        }
        if (null == connectListener) {
            Logger.e("init: connectListener is null,must setContextAndListener first");
            return;
        }
        Logger.i("connectToServer: ");
        Intent connectToServiceIntent = new Intent();
        connectToServiceIntent.setAction(SERVER_ACTION);
        connectToServiceIntent.setClassName(SERVER_PACKAGE, SERVER_CLASS);
        mContext.bindService(connectToServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Gate used by every public call. When disconnected it starts a bind and returns false, so the
     * current call is skipped, not queued, and callers must repeat it after onServiceConnected.
     */
    private boolean checkConnect() {
        if (isConnect && iCarPlayProxy != null) {
            return true;
        }
        Logger.e("checkConnect: is disconnect try connect, isConnect = " + isConnect + ", iCarPlayProxy = " + iCarPlayProxy);
        connectToServer();
        return false;
    }


    /**
     * Uses the given context, not the stored one. The interface is unlinked and dropped, so a later
     * call does not reach it and its death starts no rebind.
     */
    public void unbindService(Context context) {
        Logger.d("removeListener: " + context.getPackageName());
        context.unbindService(mServiceConnection);
        // An explicit unbind does not deliver onServiceDisconnected, so the flag is cleared here
        // and the listener is not notified.
        isConnect = false;
        if (null != iCarPlayProxy) {
            iCarPlayProxy.asBinder().unlinkToDeath(deathRecipient, 0);
            iCarPlayProxy = null;
        }
    }

    public void registerCallback(ICarPlayCallback proxyCallBack) {
        if (checkConnect()) {
            try {
                iCarPlayProxy.registerCallback(proxyCallBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void unRegisterCallback(ICarPlayCallback proxyCallBack) {
        if (checkConnect()) {
            try {
                iCarPlayProxy.unRegisterCallback(proxyCallBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置本地显示的Surface
     */
    public void setSurface(Session ssn, Surface surface, long surfaceId) {
        Logger.d("setSurface: " + surface);
        if (checkConnect()) {
            try {
                iCarPlayProxy.setSurface(ssn, surface, surfaceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void launchCarPlay(Session ssn, int inPhoneType) {
        Logger.d("launchCarPlay: " + inPhoneType);
        if (checkConnect()) {
            try {
                iCarPlayProxy.launchCarPlay(ssn, inPhoneType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void finishCarPlay(Session ssn) {
        Logger.d("finishCarPlay ");
        if (checkConnect()) {
            try {
                iCarPlayProxy.finishCarPlay(ssn);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报通用事件
     */
    public void reportCommEvent(Session ssn, int commdId, int result, int result1, String result2) {

        Logger.d("onCommEvent, key = " + commdId + ", value = " + result);
        if (checkConnect()) {
            try {
                iCarPlayProxy.reportCommEvent(ssn, commdId, result, result1, result2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报触摸事件
     */
    public void reportTouchEvent(Session ssn, int event, int x, int y) {
        if (checkConnect()) {
            try {
                iCarPlayProxy.reportTouchEvent(ssn, event, x, y);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * connect carplay with the device, returns -1 on failure
     */
    public int carPlayConnect(Device device) {
        Logger.d("carPlayConnect");
        // A result of -1 covers both the not-connected case and a RemoteException. Any other value
        // is whatever the service returned.
        if (checkConnect()) {
            try {
                return iCarPlayProxy.carPlayConnect(device);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * disconnect carplay from the device, returns -1 on failure
     */
    public int carPlayDisconnect(Device device) {
        Logger.d("carPlayDisconnect");
        if (checkConnect()) {
            try {
                return iCarPlayProxy.carPlayDisconnect(device);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * return Server
     */
    public Server getServer() {
        Logger.d("getServer");
        // A null result means the call was not made or failed, so callers cannot tell it apart
        // from a null sent by the service.
        if (checkConnect()) {
            try {
                return iCarPlayProxy.getServer();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * return the active are connected devices
     */
    public List<Device> getActiveDevices() {
        Logger.d("getActiveDevices");
        // Like getServer, this returns null both when disconnected and on a RemoteException.
        if (checkConnect()) {
            try {
                return iCarPlayProxy.getActiveDevices();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * return the history connected devices
     */
    public List<Device> getHistoryDevices() {
        Logger.d("getHistoryDevices");
        if (checkConnect()) {
            try {
                return iCarPlayProxy.getHistoryDevices();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<Session> getActiveSessions() {
        Logger.d("getActiveSessions");
        if (checkConnect()) {
            try {
                return iCarPlayProxy.getActiveSessions();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public void takeCarPlay(Session session) {
        Logger.d("takeCarPlay: ");
        if (checkConnect()) {
            try {
                iCarPlayProxy.takeCarPlay(session);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * carplay 控制App调用此方法启动有线carplay投屏
     */
    public void startWiredCarPlay() {
        Logger.d("startWiredCarplay");
        if (checkConnect()) {
            try {
                iCarPlayProxy.startWiredCarPlay();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
