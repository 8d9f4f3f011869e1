/*
 * Checks that the Parcelable types survive a write and read through a Parcel, and which Session
 * fields do not. Also checks Session's wired-transport test and the constant lookups. roundTrip
 * writes a value, rewinds and rebuilds it through its CREATOR, so each test compares a copy with
 * what it set.
 */
package com.vallanix.carplay.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallanix.carplay.proxy.CarPlayProxyConstants.ActivityStatus;
import com.vallanix.carplay.proxy.CarPlayProxyConstants.DeviceStatus;
import com.vallanix.carplay.proxy.CarPlayProxyConstants.PhoneAppType;
import com.vallanix.carplay.proxy.CarPlayProxyConstants.VideoActionType;
import com.vallanix.carplay.proxy.CarPlayProxyConstants.VideoStatusType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParcelablesTest {

    /**
     * Rewinding to position 0 lets the creator read from the start. The finally block recycles the
     * Parcel even when the creator throws.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void sessionRoundTripKeepsEachFieldButNotStatusOrMode() {
        Session session = new Session();
        session.setDeviceId(11);
        session.setCurrentDeviceId(12);
        session.setId(13);
        session.setRemotePeerIp("peer");
        session.setPortName("port");
        session.setMacAddress("mac");
        session.setClientIfMACAddr("client");
        session.setMobileName("phone");
        session.setTransportType(8);
        session.setStatus(Session.Status.STARTED);
        session.getMode().setScreen(5);

        Session copy = roundTrip(session, Session.CREATOR);

        assertEquals(11, copy.getDeviceId());
        assertEquals(12, copy.getCurrentDeviceId());
        assertEquals(13, copy.getId());
        assertEquals("peer", copy.getRemotePeerIp());
        assertEquals("port", copy.getPortName());
        assertEquals("mac", copy.getMacAddress());
        assertEquals("client", copy.getClientIfMACAddr());
        assertEquals("phone", copy.getMobileName());
        assertEquals(8, copy.getTransportType());
        // Status and mode are not carried: the copy has FINALIZED, screen 0 and speech mode -1
        // however the original was set.
        assertEquals(Session.Status.FINALIZED, copy.getStatus());
        assertEquals(0, copy.getMode().getScreen());
        assertEquals(-1, copy.getMode().getSpeechMode());
    }

    @Test
    public void modeRoundTripKeepsEachField() {
        Mode copy = roundTrip(new Mode(1, 2, 3, 4, 5, 6), Mode.CREATOR);

        assertEquals(1, copy.getScreen());
        assertEquals(2, copy.getAudio());
        assertEquals(3, copy.getPhone());
        assertEquals(4, copy.getSpeechEntity());
        assertEquals(5, copy.getSpeechMode());
        assertEquals(6, copy.getTurnByTurn());
    }

    /**
     * Only 1, 8 and 16 count as wired. 9 is 1 plus 8, and this test expects that combination not
     * to be wired.
     */
    @Test
    public void onlyEthernetUsbAndDirectLinkAloneAreWired() {
        Session session = new Session();
        for (int wired : new int[]{1, 8, 16}) {
            session.setTransportType(wired);
            assertTrue("transport " + wired, session.isWiredTrans());
        }
        for (int other : new int[]{0, 2, 32, 64, 9}) {
            session.setTransportType(other);
            assertFalse("transport " + other, session.isWiredTrans());
        }
    }

    /**
     * fromValue gives null for a value no constant has. fromName matches case-sensitively, so
     * "Map" finds MAP while "map" and null give null.
     */
    @Test
    public void lookupsWithNoMatchReturnNull() {
        assertNull(ActivityStatus.fromValue(4));
        assertNull(VideoActionType.fromValue(6));
        assertNull(VideoStatusType.fromValue(3));
        assertNull(DeviceStatus.fromValue(2));
        assertNull(PhoneAppType.fromValue(6));
        assertNull(Session.Status.fromValue(0));
        assertEquals(PhoneAppType.MAP, PhoneAppType.fromName("Map"));
        assertNull(PhoneAppType.fromName("map"));
        assertNull(PhoneAppType.fromName(null));
    }
}
