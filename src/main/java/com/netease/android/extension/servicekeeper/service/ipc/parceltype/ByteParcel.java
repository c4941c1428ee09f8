/*
 * Carries a nullable Byte across a Parcel as a presence flag byte, followed by the value byte only
 * when a value is present. The Parcel constructor reads in the same order writeToParcel writes, so
 * the two must change together.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class ByteParcel implements Parcelable {

    public final Byte data;

    public ByteParcel(Byte data) {
        this.data = data;
    }

    public Byte getData() {
        return data;
    }

    public byte getData(byte defaultValue) {
        return data != null ? data : defaultValue;
    }

    public ByteParcel(Parcel in) {
        // Any non-zero flag counts as present, and then exactly one more byte is read; a zero flag
        // reads nothing further.
        if (in.readByte() != 0) {
            data = in.readByte();
        } else {
            data = null;
        }
    }

    public static final Creator<ByteParcel> CREATOR = new Creator<ByteParcel>() {
        @Override
        public ByteParcel createFromParcel(Parcel in) {
            return new ByteParcel(in);
        }

        @Override
        public ByteParcel[] newArray(int size) {
            return new ByteParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null writes only the flag 0; for example, Byte 5 writes 1 and then 5.
        if (data == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeByte(data);
        }
    }

}
