/*
 * Parcelable record of one connection session: three ids, a status, five peer naming and address
 * strings, a transport code and a Mode. Only the ids, strings and transport code go through the
 * parcel. Status and mode are not written, so a Session rebuilt from a parcel starts at FINALIZED
 * with the default Mode. isWiredTrans classifies the session from its transport code. Only the
 * status accessors are synchronized.
 */
package com.vallanix.carplay.proxy;

import android.os.Parcel;
import android.os.Parcelable;

public class Session implements Parcelable {

    private long deviceId = 0;
    private long currentDeviceId = 0;
    private long id = 0;
    private Status status = Status.FINALIZED;
    private String mobileName;
    private String macAddress;
    private String clientIfMACAddr;
    private String portName;
    private String remotePeerIp;
    private int transportType = 0;
    /**
     * Default with speechMode -1 and all other fields 0. Any Session rebuilt from a parcel keeps
     * this default.
     */
    private Mode mode = new Mode(0, 0, 0, 0, -1, 0);

    /**
     * The transport codes are distinct powers of two, but isWiredTrans compares with ==. A value
     * holding more than one bit therefore matches none of them.
     */
    private final int TRANSPORT_Ethernet = 1;
    private final int TRANSPORT_WiFi = 2;
    private final int TRANSPORT_USB = 8;
    private final int TRANSPORT_DirectLink = 16;
    private final int TRANSPORT_BTLE = 32;
    private final int TRANSPORT_WiFiDirect = 64;

    public Session() {

    }

    /**
     * Read order must mirror writeToParcel: three longs, then remotePeerIp, portName, macAddress,
     * clientIfMACAddr and mobileName, then transportType.
     */
    protected Session(Parcel in) {
        deviceId = in.readLong();
        currentDeviceId = in.readLong();
        id = in.readLong();
        remotePeerIp = in.readString();
        portName = in.readString();
        macAddress = in.readString();
        clientIfMACAddr = in.readString();
        mobileName = in.readString();
        transportType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(deviceId);
        dest.writeLong(currentDeviceId);
        dest.writeLong(id);
        dest.writeString(remotePeerIp);
        dest.writeString(portName);
        dest.writeString(macAddress);
        dest.writeString(clientIfMACAddr);
        dest.writeString(mobileName);
        dest.writeInt(transportType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public long getCurrentDeviceId() {
        return currentDeviceId;
    }

    public void setCurrentDeviceId(long currentDeviceId) {
        this.currentDeviceId = currentDeviceId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * There is no setter. The returned object is this session's own instance, so changes made
     * through it apply to this session.
     */
    public Mode getMode() {
        return mode;
    }

    public String getMobileName() {
        return mobileName;
    }

    public void setMobileName(String mobileName) {
        this.mobileName = mobileName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getClientIfMACAddr() {
        return clientIfMACAddr;
    }

    public void setClientIfMACAddr(String clientIfMACAddr) {
        this.clientIfMACAddr = clientIfMACAddr;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getRemotePeerIp() {
        return remotePeerIp;
    }

    public void setRemotePeerIp(String remotePeerIp) {
        this.remotePeerIp = remotePeerIp;
    }

    public int getTransportType() {
        return transportType;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    /**
     * Both status accessors lock this session, so a status written on one thread is visible to
     * another. The other accessors take no lock.
     */
    public synchronized Status getStatus() {
        return status;
    }

    public synchronized void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Only Ethernet (1), USB (8) and DirectLink (16) return true. WiFi (2), BTLE (32), WiFiDirect
     * (64), 0 and combined values such as 9 return false.
     */
    public boolean isWiredTrans() {
        if (TRANSPORT_Ethernet == transportType
                || TRANSPORT_USB == transportType
                || TRANSPORT_DirectLink == transportType) {
            return true;
        }
        return false;
    }

    /**
     * Codes start at 1 here, unlike the 0-based enums in the constants interface, and fromValue
     * returns null for unknown codes such as 0.
     */
    public enum Status {
        CREATE(1),
        STARTED(2),
        FINALIZED(3);

        private int value;

        Status(int value) {
            this.value = value;
        }

        public static Status fromValue(int value) {
            for (Status type : values()) {
                if (type.value() == value) {
                    return type;
                }
            }
            return null;
        }

        public int value() {
            return this.value;
        }
    }

    @Override
    public String toString() {
        // Includes status and mode, which are not parceled, so a received copy prints FINALIZED
        // and the default Mode whatever the sender held.
        return "Session{" +
                "deviceId=" + deviceId +
                ", currentDeviceId=" + currentDeviceId +
                ", id=" + id +
                ", status=" + status +
                ", mobileName='" + mobileName + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", clientIfMACAddr='" + clientIfMACAddr + '\'' +
                ", portName='" + portName + '\'' +
                ", remotePeerIp='" + remotePeerIp + '\'' +
                ", transportType=" + transportType +
                ", mode=" + mode +
                '}';
    }
}
