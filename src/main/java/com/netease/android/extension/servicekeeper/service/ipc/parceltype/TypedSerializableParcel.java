/*
 * Sends one Serializable value through a Parcel using Java serialization and restores it with an
 * unchecked cast to T.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TypedSerializableParcel<T extends Serializable> implements Parcelable {

    public final T serializable;

    public TypedSerializableParcel(T serializable) {
        this.serializable = serializable;
    }

    public T getData() {
        return serializable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the value's class and its serialized bytes; a null value is written as null and
        // reads back as null.
        dest.writeSerializable(serializable);
    }

    @SuppressWarnings("unchecked")
    public TypedSerializableParcel(Parcel in) {
        // The value's class must be loadable on the receiving side; the cast to T is not checked,
        // so a mismatch appears only where the value is used.
        serializable = (T) in.readSerializable();
    }

    public static final Creator<TypedSerializableParcel> CREATOR = new Creator<TypedSerializableParcel>() {
        @Override
        public TypedSerializableParcel createFromParcel(Parcel in) {
            return new TypedSerializableParcel(in);
        }

        @Override
        public TypedSerializableParcel[] newArray(int size) {
            return new TypedSerializableParcel[size];
        }
    };
}
