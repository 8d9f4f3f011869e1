/*
 * Value object of six integer mode fields, made Parcelable so it can cross a binder call. The
 * Parcel constructor and writeToParcel must use the same order: screen, audio, speechMode,
 * speechEntity, phone, turnByTurn. This order differs from the public constructor's parameter
 * order. Changing one side without the other shifts values into the wrong fields.
 */
package com.vallanix.carplay.proxy;

import android.os.Parcel;
import android.os.Parcelable;

public class Mode implements Parcelable {

    private int screen;
    private int audio;
    private int phone;
    private int speechEntity;
    private int speechMode;
    private int turnByTurn;

    /**
     * Parameters come in the order screen, audio, phone, speechEntity, speechMode, turnByTurn and
     * are assigned by name. Session's new Mode(0, 0, 0, 0, -1, 0) therefore sets speechMode to -1
     * and every other field to 0.
     */
    public Mode(int screen, int audio, int phone, int speechEntity, int speechMode, int turnByTurn) {
        this.screen = screen;
        this.audio = audio;
        this.speechMode = speechMode;
        this.speechEntity = speechEntity;
        this.phone = phone;
        this.turnByTurn = turnByTurn;
    }

    protected Mode(Parcel in) {
        screen = in.readInt();
        audio = in.readInt();
        speechMode = in.readInt();
        speechEntity = in.readInt();
        phone = in.readInt();
        turnByTurn = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor, and
     * newArray for typed arrays.
     */
    public static final Creator<Mode> CREATOR = new Creator<Mode>() {
        @Override
        public Mode createFromParcel(Parcel in) {
            return new Mode(in);
        }

        @Override
        public Mode[] newArray(int size) {
            return new Mode[size];
        }
    };

    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public int getAudio() {
        return audio;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public int getSpeechMode() {
        return speechMode;
    }

    public void setSpeechMode(int speechMode) {
        this.speechMode = speechMode;
    }

    public int getSpeechEntity() {
        return speechEntity;
    }

    public void setSpeechEntity(int speechEntity) {
        this.speechEntity = speechEntity;
    }

    public int getPhone() {
        return phone;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    public int getTurnByTurn() {
        return turnByTurn;
    }

    public void setTurnByTurn(int turnByTurn) {
        this.turnByTurn = turnByTurn;
    }

    @Override
    public String toString() {
        return "Mode{" +
                "screen=" + screen +
                ", audio=" + audio +
                ", speechMode=" + speechMode +
                ", speechEntity=" + speechEntity +
                ", phone=" + phone +
                ", turnByTurn=" + turnByTurn +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(screen);
        dest.writeInt(audio);
        dest.writeInt(speechMode);
        dest.writeInt(speechEntity);
        dest.writeInt(phone);
        dest.writeInt(turnByTurn);
    }
}
