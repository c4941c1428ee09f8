/*
 * Parcelable identity record made of an app string, a scope id, a process id and a device number
 * string. ClientBinderWrapper and IPCRoute use it to tell clients apart. Equality and hashing
 * cover all four fields, yet three of them can be changed through setters. Changing a serial that
 * already sits in a hash-based set or map therefore breaks its lookup. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them: app, scope id, pid, device number.
 */
package com.netease.android.extension.servicekeeper.service.ipc.tx;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.Arrays;

public class SKCSerial implements Parcelable {

    public static final Parcelable.Creator<SKCSerial> CREATOR = new Parcelable.Creator<SKCSerial>() {
        @Override
        public SKCSerial createFromParcel(Parcel in) {
            return new SKCSerial(in);
        }

        @Override
        public SKCSerial[] newArray(int size) {
            return new SKCSerial[size];
        }
    };
    /**
     * Only app is fixed at construction; scopeUniqueId, deviceNum and pid can all be reassigned.
     */
    public final String app;
    public String scopeUniqueId;
    public String deviceNum;
    public int pid;

    public SKCSerial(String app, String scopeUniqueId, int pid) {
        // Without a device number the string "0" is used, so new SKCSerial("a", "s", 7) equals new
        // SKCSerial("a", "s", 7, "0").
        this(app, scopeUniqueId, pid, "0");
    }

    public SKCSerial(String app, String scopeUniqueId, int pid, String deviceNum) {
        this.app = app;
        this.scopeUniqueId = scopeUniqueId;
        this.pid = pid;
        this.deviceNum = deviceNum;
    }

    public SKCSerial(Parcel in) {
        this.app = in.readString();
        this.scopeUniqueId = in.readString();
        // pid sits between the scope id and the device number on the wire; reading in any other
        // order would shift the strings into the wrong fields.
        this.pid = in.readInt();
        this.deviceNum = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SKCSerial serial = (SKCSerial) o;
        // String fields are compared null-safely, so two serials that both have a null scope id
        // still match on that field.
        return pid == serial.pid &&
                java.util.Objects.equals(app, serial.app) &&
                java.util.Objects.equals(scopeUniqueId, serial.scopeUniqueId) &&
                java.util.Objects.equals(deviceNum, serial.deviceNum);
    }

    public String getApp() {
        return app;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public int getPid() {
        return pid;
    }

    public String getScopeUniqueId() {
        return scopeUniqueId;
    }

    @Override
    public int hashCode() {
        // The boxed pid goes into the array alongside the strings, so the hash agrees with equals
        // over all four fields.
        return Arrays.hashCode(new Object[]{app, scopeUniqueId, pid, deviceNum});
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setScopeUniqueId(String scopeUniqueId) {
        this.scopeUniqueId = scopeUniqueId;
    }

    @Override
    public String toString() {
        return "SKCSerial{" +
                "app='" + app + '\'' +
                ", scopeUniqueId='" + scopeUniqueId + '\'' +
                ", pid=" + pid +
                ", deviceNum='" + deviceNum + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.app);
        dest.writeString(this.scopeUniqueId);
        dest.writeInt(this.pid);
        dest.writeString(this.deviceNum);
    }
}
