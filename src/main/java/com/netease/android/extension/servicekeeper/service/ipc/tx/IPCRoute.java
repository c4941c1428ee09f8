/*
 * Mutable Parcelable carrying routing data for an IPC pack: the sender's SKCSerial plus two
 * optional Bundles, one for parameters and one for received extras. Instances start empty and are
 * filled through setters. Serialization writes the serial, the parameter bundle and the receive
 * bundle in that order, and the Parcel constructor reads them back the same way. Adding a field
 * therefore means changing both methods in step.
 */
package com.netease.android.extension.servicekeeper.service.ipc.tx;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class IPCRoute implements Parcelable {
    public static final Parcelable.Creator<IPCRoute> CREATOR = new Parcelable.Creator<IPCRoute>() {
        @Override
        public IPCRoute createFromParcel(Parcel source) {
            return new IPCRoute(source);
        }

        @Override
        public IPCRoute[] newArray(int size) {
            return new IPCRoute[size];
        }
    };
    /**
     * Sender identity; the no-argument constructor leaves it null until setFromSKCSerial is
     * called.
     */
    public SKCSerial fromSKCSerial;
    @Nullable
    public Bundle paramExtra = null;
    @Nullable
    public Bundle receiveExtra = null;

    public IPCRoute() {
        super();
    }

    public IPCRoute(Parcel in) {
        this.fromSKCSerial = in.readParcelable(SKCSerial.class.getClassLoader());
        // A null bundle written by writeBundle reads back as null, so an unset extra stays unset
        // across the hop.
        this.paramExtra = in.readBundle();
        this.receiveExtra = in.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SKCSerial getFromSKCSerial() {
        return fromSKCSerial;
    }

    @Nullable
    public Bundle getParamExtra() {
        return paramExtra;
    }

    @Nullable
    public Bundle getReceiveExtra() {
        return receiveExtra;
    }

    public void setFromSKCSerial(SKCSerial fromSKCSerial) {
        this.fromSKCSerial = fromSKCSerial;
    }

    public void setParamExtra(@Nullable Bundle paramExtra) {
        this.paramExtra = paramExtra;
    }

    public void setReceiveExtra(@Nullable Bundle receiveExtra) {
        this.receiveExtra = receiveExtra;
    }

    @Override
    public String toString() {
        return "IPCRoute{" +
                "fromSKCSerial=" + fromSKCSerial +
                ", paramExtra=" + paramExtra +
                ", receiveExtra=" + receiveExtra +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null sender serial is written as null and read back as null; the order here must stay
        // the same as in the Parcel constructor.
        dest.writeParcelable(this.fromSKCSerial, flags);
        dest.writeBundle(this.paramExtra);
        dest.writeBundle(this.receiveExtra);
    }
}
