/*
 * Carries a nullable Double across a Parcel as a presence flag byte and, when a value is present,
 * the double itself. The read in the Parcel constructor mirrors the write in writeToParcel step
 * for step.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class DoubleParcel implements Parcelable {

    public final Double data;

    public DoubleParcel(Double data) {
        this.data = data;
    }

    public Double getData() {
        return data;
    }

    public double getData(double defaultValue) {
        // The conditional expression has type double, so data is unboxed only when it is non-null.
        return data != null ? data : defaultValue;
    }

    public DoubleParcel(Parcel in) {
        // A non-zero flag means a double follows; a zero flag means null, and nothing more is
        // read.
        if (in.readByte() != 0) {
            data = in.readDouble();
        } else {
            data = null;
        }
    }

    public static final Creator<DoubleParcel> CREATOR = new Creator<DoubleParcel>() {
        @Override
        public DoubleParcel createFromParcel(Parcel in) {
            return new DoubleParcel(in);
        }

        @Override
        public DoubleParcel[] newArray(int size) {
            return new DoubleParcel[size];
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
            dest.writeDouble(data);
        }
    }

}
