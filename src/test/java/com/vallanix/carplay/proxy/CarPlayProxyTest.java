/*
 * Tests CarPlayProxy under Robolectric against an in-process CarPlayService. setUp clears the
 * proxy singleton and creates a fresh service. bind() hands the service's binder to the bind,
 * calls bindServiceAddListener and idles the main looper so onServiceConnected runs. The listener
 * and the callback both append to heard, so one list records the order of connection, device and
 * video events. serviceLog reads what the service logged, to check the calls it only logs.
 * Fallback cases expect -1 from int calls and null from object calls while no interface is held.
 */
package com.vallanix.carplay.proxy;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.SurfaceTexture;
import android.os.IBinder;
import android.os.Looper;
import android.view.Surface;

import com.vallanix.carplay.proxy.CarPlayProxyConstants.DeviceStatus;
import com.vallanix.carplay.proxy.CarPlayProxyConstants.PhoneAppType;
import com.vallanix.carplay.proxy.CarPlayProxyConstants.VideoActionType;
import com.vallanix.carplay.service.CarPlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each use of CarPlayProxy, bound to the stand-in CarPlay service as the example binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class CarPlayProxyTest {

    /**
     * Robolectric answers only a bindService whose Intent names this exact component. Any other
     * component gets no binder.
     */
    private static final ComponentName SERVICE =
            new ComponentName("com.vallanix.carplay", "com.vallanix.carplay.service.CarPlayService");

    /**
     * Appended to in arrival order, so an assertion on heard checks both which events came and
     * their order.
     */
    private final List<String> heard = new ArrayList<>();
    private final CarPlayProxy.IServiceConnectListener listener = new CarPlayProxy.IServiceConnectListener() {
        @Override
        public void onServiceConnected() {
            heard.add("connected");
        }

        @Override
        public void onServiceDisConnected() {
            heard.add("disconnected");
        }
    };
    /**
     * Each entry is the enum name plus an id, such as "ADDED 7" for phone 7 or "STARTED 1" for
     * session 1. An unmatched value shows as "null".
     */
    private final ICarPlayCallback callback = new ICarPlayCallback.Stub() {
        @Override
        public void onDeviceStatusChanged(Device device, int status) {
            heard.add(DeviceStatus.fromValue(status) + " " + device.getId());
        }

        @Override
        public void onVideoAction(Session ssn, int action) {
            heard.add(VideoActionType.fromValue(action) + " " + ssn.getId());
        }
    };

    private Application app;
    private ShadowApplication shadowApp;
    private CarPlayService service;
    private CarPlayProxy proxy;
    private Device phone;

    @Before
    public void setUp() throws Exception {
        // Clears the static singleton by reflection so each test gets a new proxy. Otherwise an
        // interface or listener bound in an earlier test would carry over.
        Field instance = CarPlayProxy.class.getDeclaredField("mCarPlayProxy");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // A new service per test restarts session ids at 1 and empties its device lists.
        service = Robolectric.setupService(CarPlayService.class);
        proxy = CarPlayProxy.getInstance();
        phone = new Device();
        phone.setId(7);
        phone.setName("phone");
        phone.setMacAddress("00:11:22:33:44:55");
    }

    /**
     * Without this, a bind gets no binder. Tests call it late to show what an unanswered bind
     * does.
     */
    private void answerBind() {
        shadowApp.setComponentNameAndServiceForBindService(SERVICE, service.onBind(null));
    }

    private void bind() {
        answerBind();
        proxy.bindServiceAddListener(app, listener);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the private field by reflection so a test can call binderDied as if the service's
     * process had died.
     */
    private IBinder.DeathRecipient deathRecipient() throws Exception {
        Field field = CarPlayProxy.class.getDeclaredField("deathRecipient");
        field.setAccessible(true);
        return (IBinder.DeathRecipient) field.get(proxy);
    }

    /**
     * With a fresh service, this is always session 1 for phone 7.
     */
    private Session connectAndGetSession() {
        proxy.carPlayConnect(phone);
        return proxy.getActiveSessions().get(0);
    }

    /**
     * Keeps only lines under the service's tag. The proxy's own lines go under the CarPlayProxy
     * tag through Logger and so are left out.
     */
    private List<String> serviceLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CarPlayService.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void bindTellsTheListener() {
        bind();

        assertEquals(asList("connected"), heard);
    }

    @Test
    public void unbindReleasesTheConnection() throws Exception {
        bind();

        proxy.unbindService(app);

        // The unbind moves exactly one connection from Robolectric's bound list to its unbound
        // list.
        assertTrue(shadowApp.getBoundServiceConnections().isEmpty());
        assertEquals(1, shadowApp.getUnboundServiceConnections().size());
        // The old interface is dropped: its death binds nothing again, and a call falls back.
        deathRecipient().binderDied();
        assertTrue(shadowApp.getBoundServiceConnections().isEmpty());
        assertEquals(-1, proxy.carPlayConnect(phone));
    }

    @Test
    public void callbacksAreHeardUntilUnregistered() {
        bind();
        proxy.registerCallback(callback);
        proxy.carPlayConnect(phone);

        proxy.unRegisterCallback(callback);
        proxy.carPlayDisconnect(phone);

        // "ADDED 7" comes from the connect. No REMOVE follows, because the callback was
        // unregistered before the disconnect.
        assertEquals(asList("connected", "ADDED 7"), heard);
    }

    @Test
    public void connectAndDisconnectChangeTheDeviceLists() {
        bind();

        assertEquals(0, proxy.carPlayConnect(phone));
        assertEquals(7, proxy.getActiveDevices().get(0).getId());
        assertEquals(0, proxy.carPlayDisconnect(phone));
        // The phone is no longer active, so a second disconnect gives -1.
        assertEquals(-1, proxy.carPlayDisconnect(phone));

        assertTrue(proxy.getActiveDevices().isEmpty());
        // The history list keeps the phone after it is disconnected.
        assertEquals(7, proxy.getHistoryDevices().get(0).getId());
    }

    @Test
    public void sessionsAndServerComeFromTheService() {
        bind();

        Session session = connectAndGetSession();

        assertEquals(1, proxy.getActiveSessions().size());
        assertEquals(7, session.getDeviceId());
        assertEquals("phone", session.getMobileName());
        assertEquals(Session.Status.CREATE, session.getStatus());
        assertEquals("CarPlayService stand-in", proxy.getServer().getName());
    }

    @Test
    public void launchAndFinishChangeTheSession() {
        bind();
        Session session = connectAndGetSession();
        proxy.registerCallback(callback);

        proxy.launchCarPlay(session, PhoneAppType.MAP.value());
        assertEquals(Session.Status.STARTED, proxy.getActiveSessions().get(0).getStatus());
        proxy.finishCarPlay(session);

        // The list is fetched again to read the status the service now holds for session 1.
        assertEquals(Session.Status.FINALIZED, proxy.getActiveSessions().get(0).getStatus());
        assertEquals(asList("connected", "STARTED 1", "STOP 1"), heard);
        assertTrue(serviceLog().contains("launchCarPlay: session 1, MAP"));
    }

    @Test
    public void surfaceReachesTheService() {
        bind();
        Session session = connectAndGetSession();
        Surface surface = new Surface(new SurfaceTexture(1));

        proxy.setSurface(session, surface, 42);

        // The exact one-item list also shows that no other call reached the service log.
        assertEquals(asList("setSurface: session 1, surface " + surface + ", id 42"), serviceLog());
    }

    @Test
    public void touchAndEventsReachTheService() {
        bind();
        Session session = connectAndGetSession();

        proxy.reportTouchEvent(session, 2, 120, 240);
        proxy.reportCommEvent(session, 3, 1, 0, "ok");

        assertEquals(asList("reportTouchEvent: session 1, event 2 at 120,240",
                "reportCommEvent: session 1, 3, 1, 0, ok"), serviceLog());
    }

    @Test
    public void takeAndWiredCarPlayReachTheService() {
        bind();
        Session session = connectAndGetSession();

        proxy.takeCarPlay(session);
        proxy.startWiredCarPlay();

        assertEquals(asList("takeCarPlay: session 1", "startWiredCarPlay"), serviceLog());
    }

    @Test
    public void unboundCallsFallBackAndStartABind() {
        // No context has been given yet, so the call only returns -1 and no connection exists.
        assertEquals(-1, proxy.carPlayConnect(phone));
        assertTrue(shadowApp.getBoundServiceConnections().isEmpty());

        // A bind answered with no binder stays disconnected.
        proxy.bindServiceAddListener(app, listener);
        idle();
        // The bind was made before answerBind, so it got no binder and the listener heard nothing.
        assertTrue(heard.isEmpty());
        assertEquals(-1, proxy.carPlayConnect(phone));
        assertEquals(-1, proxy.carPlayDisconnect(phone));
        assertNull(proxy.getServer());
        assertNull(proxy.getActiveDevices());
        assertNull(proxy.getHistoryDevices());
        assertNull(proxy.getActiveSessions());

        // Once the bind can be answered, a call made while disconnected starts a new bind. Idling
        // delivers it, so "connected" is heard and getServer returns a value.
        answerBind();
        proxy.startWiredCarPlay();
        idle();
        assertTrue(heard.contains("connected"));
        assertNotNull(proxy.getServer());
    }

    @Test
    public void bindWithoutContextOrListenerBindsNothing() {
        answerBind();

        // A null context or a null listener leads to no bind. The later getServer starts none
        // either, so nothing is bound or heard.
        proxy.bindServiceAddListener(null, listener);
        proxy.bindServiceAddListener(app, null);
        proxy.getServer();
        idle();

        assertTrue(heard.isEmpty());
        assertTrue(shadowApp.getBoundServiceConnections().isEmpty());
    }

    @Test
    public void serviceDisconnectTellsTheListenerAndCallsFallBack() {
        bind();
        ServiceConnection connection = shadowApp.getBoundServiceConnections().get(0);

        // Calls the connection directly, as Android would when the service goes away.
        connection.onServiceDisconnected(SERVICE);

        assertEquals(asList("connected", "disconnected"), heard);
        assertEquals(-1, proxy.carPlayConnect(phone));
    }

    @Test
    public void binderDeathDropsTheInterfaceAndBindsAgainOnce() throws Exception {
        bind();
        IBinder.DeathRecipient recipient = deathRecipient();

        recipient.binderDied();
        recipient.binderDied();
        // Right after the deaths, the interface is dropped and no rebind has arrived yet, so
        // getServer falls back to null.
        assertNull(proxy.getServer());
        idle();

        // One bind from the first death (the second finds no interface), one from getServer's check.
        assertEquals(asList("connected", "connected", "connected"), heard);
        assertNotNull(proxy.getServer());
    }
}
