/*
 * Sends an IBinder through a Parcel with writeStrongBinder and reads it back with
 * readStrongBinder, casting it to the caller's binder type T.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class TypedBinderParcel<T extends IBinder> implements Parcelable {

    public final T binder;

    public TypedBinderParcel(T binder) {
        this.binder = binder;
    }

    public T getData() {
        return binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a reference to the binder object rather than its fields, so the receiver gets a
        // binder for the same object.
        dest.writeStrongBinder(binder);
    }

    @SuppressWarnings("unchecked")
    public TypedBinderParcel(Parcel in) {
        // The cast is unchecked, so T is not verified and a wrong type fails only where the value
        // is used as T.
        binder = (T) in.readStrongBinder();
    }

    public static final Creator<TypedBinderParcel> CREATOR = new Creator<TypedBinderParcel>() {
        @Override
        public TypedBinderParcel createFromParcel(Parcel in) {
            return new TypedBinderParcel(in);
        }

        @Override
        public TypedBinderParcel[] newArray(int size) {
            return new TypedBinderParcel[size];
        }
    };
}
