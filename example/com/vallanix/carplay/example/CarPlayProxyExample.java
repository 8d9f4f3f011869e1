/*
 * Runs a whole app session against CarPlayService inside Robolectric and prints each step to
 * stdout. It hands the service's binder to Android's bind, gets the CarPlayProxy singleton and
 * tries a connect before binding. It then binds with a listener and runs the main looper so the
 * connection arrives, and registers a callback. Next it connects two phones, prints the device,
 * session and server queries, and drives the first session from launch to finish. Last it
 * disconnects and unbinds.
 */
package com.vallanix.carplay.example;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import com.vallanix.carplay.proxy.CarPlayProxy;
import com.vallanix.carplay.proxy.CarPlayProxyConstants.PhoneAppType;
import com.vallanix.carplay.proxy.Device;
import com.vallanix.carplay.proxy.ICarPlayCallback;
import com.vallanix.carplay.proxy.Session;
import com.vallanix.carplay.service.CarPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The library's start: an app's use of CarPlayProxy, bound to the stand-in CarPlay service.
 * Run with: mvn -q test -Dtest=CarPlayProxyExample
 */
@RunWith(RobolectricTestRunner.class)
public class CarPlayProxyExample {

    /**
     * Fills a Device through its setters. CarPlayService matches phones by id alone, so the two
     * phones below need different ids (7 and 9) to count as two.
     */
    private static Device phone(long id, String name, String mac) {
        Device device = new Device();
        device.setId(id);
        device.setName(name);
        device.setMacAddress(mac);
        return device;
    }

    @Test
    public void run() {
        // The host's part: the service app and Android's bind.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the service and runs its onCreate. Its binder is then registered so
        // that any bindService naming this component gets it. Without this the bind is answered
        // with no binder and no connection is made.
        CarPlayService service = Robolectric.setupService(CarPlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.vallanix.carplay", "com.vallanix.carplay.service.CarPlayService"),
                service.onBind(null));

        CarPlayProxy proxy = CarPlayProxy.getInstance();
        Device iphone = phone(7, "iPhone", "00:11:22:33:44:55");
        Device ipad = phone(9, "iPad", "66:77:88:99:aa:bb");
        // No bind has been made yet, so the proxy holds no service interface. CarPlayProxyTest
        // expects -1 here.
        System.out.println("connect before bind: " + proxy.carPlayConnect(iphone));

        proxy.bindServiceAddListener(app, new CarPlayProxy.IServiceConnectListener() {
            @Override
            public void onServiceConnected() {
                System.out.println("listener: connected");
            }

            @Override
            public void onServiceDisConnected() {
                System.out.println("listener: disconnected");
            }
        });
        // Robolectric posts onServiceConnected to the main looper. Idling the looper runs it, so
        // the listener prints and the proxy holds the interface before the calls below.
        shadowOf(Looper.getMainLooper()).idle();

        // A Stub lets the callback cross the binder. The service calls it during each call below,
        // so a callback line prints before the result line of the call that caused it.
        ICarPlayCallback callback = new ICarPlayCallback.Stub() {
            @Override
            public void onDeviceStatusChanged(Device device, int status) {
                System.out.println("callback: device " + device.getName() + " status " + status);
            }

            @Override
            public void onVideoAction(Session ssn, int action) {
                System.out.println("callback: session " + ssn.getId() + " video action " + action);
            }
        };
        proxy.registerCallback(callback);
        System.out.println("connect iPhone: " + proxy.carPlayConnect(iphone));
        // Each connect appends a new session with the next id, so the iPhone gets session 1 and
        // the iPad session 2. Both phones join the active and history lists.
        System.out.println("connect iPad: " + proxy.carPlayConnect(ipad));
        System.out.println("active devices: " + proxy.getActiveDevices());
        System.out.println("history devices: " + proxy.getHistoryDevices());
        System.out.println("sessions: " + proxy.getActiveSessions());
        System.out.println("server: " + proxy.getServer());

        // get(0) is the iPhone's session 1, because sessions are listed in connect order.
        Session session = proxy.getActiveSessions().get(0);
        // The service marks session 1 STARTED and sends a STARTED video action to the callback.
        // finishCarPlay below marks it FINALIZED and sends a STOP action.
        proxy.launchCarPlay(session, PhoneAppType.MAP.value());
        // The service only logs this call with surface id 42, as it does the touch, event, take
        // and wired calls that follow.
        proxy.setSurface(session, new Surface(new SurfaceTexture(1)), 42);
        proxy.reportTouchEvent(session, 0, 120, 240);
        proxy.reportCommEvent(session, 3, 1, 0, "ok");
        proxy.takeCarPlay(session);
        proxy.startWiredCarPlay();
        proxy.finishCarPlay(session);

        // The first disconnect finds the iPhone active, removes it and its session, reports REMOVE
        // and returns 0. The second finds it gone and returns -1 with no callback.
        System.out.println("disconnect iPhone: " + proxy.carPlayDisconnect(iphone));
        System.out.println("disconnect iPhone again: " + proxy.carPlayDisconnect(iphone));
        proxy.unRegisterCallback(callback);
        // The callback is unregistered by now, so the iPad's disconnect still returns 0 but prints
        // no callback line.
        System.out.println("disconnect iPad: " + proxy.carPlayDisconnect(ipad));
        proxy.unbindService(app);
    }
}
