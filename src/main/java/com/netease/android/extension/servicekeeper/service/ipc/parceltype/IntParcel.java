/*
 * Carries a nullable Integer across a Parcel as a presence flag byte, followed by the int only
 * when present, so null stays distinct from 0. The Parcel constructor reads the same fields in the
 * same order that writeToParcel writes them.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class IntParcel implements Parcelable {

    public final Integer data;

    public IntParcel(Integer data) {
        this.data = data;
    }

    public Integer getData() {
        return data;
    }

    public int getData(int defaultValue) {
        return data != null ? data : defaultValue;
    }

    public IntParcel(Parcel in) {
        // For example, flag 1 followed by 42 gives 42, while flag 0 gives null without reading an
        // int.
        if (in.readByte() != 0) {
            data = in.readInt();
        } else {
            data = null;
        }
    }

    public static final Creator<IntParcel> CREATOR = new Creator<IntParcel>() {
        @Override
        public IntParcel createFromParcel(Parcel in) {
            return new IntParcel(in);
        }

        @Override
        public IntParcel[] newArray(int size) {
            return new IntParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (data == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(data);
        }
    }

}
