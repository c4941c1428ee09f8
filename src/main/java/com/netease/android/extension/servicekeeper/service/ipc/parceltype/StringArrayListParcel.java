/*
 * Passes a nullable list of strings through a Parcel in the Parcel's own string-list format,
 * keeping the list in a raw ArrayList field that getData exposes as List<String>.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class StringArrayListParcel implements Parcelable {

    @Nullable
    public final ArrayList list;

    public StringArrayListParcel(@Nullable ArrayList<String> list) {
        this.list = list;
    }

    @Nullable
    public List<String> getData() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length of -1, and createStringArrayList then returns null,
        // so null round-trips.
        dest.writeStringList(list);
    }

    public StringArrayListParcel(Parcel in) {
        // Builds a new ArrayList on the receiving side.
        list = in.createStringArrayList();
    }

    public static final Creator<StringArrayListParcel> CREATOR = new Creator<StringArrayListParcel>() {
        @Override
        public StringArrayListParcel createFromParcel(Parcel in) {
            return new StringArrayListParcel(in);
        }

        @Override
        public StringArrayListParcel[] newArray(int size) {
            return new StringArrayListParcel[size];
        }
    };
}
