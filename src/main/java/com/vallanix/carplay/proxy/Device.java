/*
 * Carries a phone's id, name and MAC address between processes. writeToParcel writes the three
 * fields, and CREATOR rebuilds a Device from them through the Parcel constructor, so writes and
 * reads must keep the same order. A new Device is filled through its setters. Its id is 0 until
 * set, and a name or MAC left null is carried through as null by writeString and readString.
 */
package com.vallanix.carplay.proxy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A phone known to the CarPlay service, passed across the binder.
 */
public class Device implements Parcelable {

    private long id = 0;
    private String name;
    private String macAddress;

    public Device() {

    }

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    protected Device(Parcel in) {
        id = in.readLong();
        name = in.readString();
        macAddress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the Parcel constructor at the same
        // position. Otherwise every later field is read shifted.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(macAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name when it unparcels a Device, as in a
     * binder call or a callback.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public String toString() {
        return "Device{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", macAddress='" + macAddress + '\'' +
                '}';
    }
}
