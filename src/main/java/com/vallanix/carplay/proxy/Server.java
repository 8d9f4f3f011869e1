/*
 * Holds the service's name and version for the trip across the binder. writeToParcel writes them
 * name first, and CREATOR reads them back through the Parcel constructor in that same order.
 */
package com.vallanix.carplay.proxy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Who the CarPlay service is, passed across the binder.
 */
public class Server implements Parcelable {

    private String name;
    private String version;

    public Server() {

    }

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    protected Server(Parcel in) {
        name = in.readString();
        version = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two lines without swapping the reads would give a copy with name and
        // version exchanged.
        dest.writeString(name);
        dest.writeString(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Server> CREATOR = new Creator<Server>() {
        @Override
        public Server createFromParcel(Parcel in) {
            return new Server(in);
        }

        @Override
        public Server[] newArray(int size) {
            return new Server[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "Server{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
