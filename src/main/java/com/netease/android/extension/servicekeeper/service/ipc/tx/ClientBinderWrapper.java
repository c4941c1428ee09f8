/*
 * Parcelable holder that carries an SKCSerial together with a live binder between processes.
 * writeToParcel and the Parcel constructor must keep the same field order: serial first, then
 * binder. Equality and hashing look only at the serial. Two wrappers with different binders but
 * equal serials therefore count as the same entry in a HashSet or HashMap.
 */
package com.netease.android.extension.servicekeeper.service.ipc.tx;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;


import java.util.Arrays;

/**
 * Parcelable pairing a client's binder with its serial.
 */
public class ClientBinderWrapper implements Parcelable {

    public static final Creator<ClientBinderWrapper> CREATOR = new Creator<ClientBinderWrapper>() {
        @Override
        public ClientBinderWrapper createFromParcel(Parcel in) {
            return new ClientBinderWrapper(in);
        }

        @Override
        public ClientBinderWrapper[] newArray(int size) {
            return new ClientBinderWrapper[size];
        }
    };

    public final SKCSerial skcSerial;
    @NonNull
    public final IBinder binder;

    public ClientBinderWrapper(SKCSerial skcSerial, @NonNull IBinder binder) {
        super();
        this.skcSerial = skcSerial;
        this.binder = binder;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the serial through SKCSerial's class
     * loader, then the strong binder.
     */
    public ClientBinderWrapper(Parcel in) {
        this.skcSerial = in.readParcelable(SKCSerial.class.getClassLoader());
        this.binder = in.readStrongBinder();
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
        ClientBinderWrapper wrapper = (ClientBinderWrapper) o;
        // The binder takes no part here; only the serial decides equality.
        return java.util.Objects.equals(skcSerial, wrapper.skcSerial);
    }

    @NonNull
    public IBinder getBinder() {
        return binder;
    }

    public SKCSerial getSkcSerial() {
        return skcSerial;
    }

    @Override
    public int hashCode() {
        // Hashes only the serial, to match equals; a one-element array hash is 31 plus the
        // serial's hash, or 31 when the serial is null.
        return Arrays.hashCode(new Object[]{skcSerial});
    }

    @Override
    public String toString() {
        return "ClientBinderWrapper{" +
                "skcSerial=" + skcSerial +
                ", binder=" + binder +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.skcSerial, flags);
        // writeStrongBinder passes a reference the receiving process can call through, not a copy
        // of the object.
        dest.writeStrongBinder(this.binder);
    }
}
