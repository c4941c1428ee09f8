/*
 * Carries a nullable Character across a Parcel as one int, using a sentinel outside the char range
 * to stand for null; writeToParcel and the Parcel constructor must use the same sentinel.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class CharacterParcel implements Parcelable {

    public final Character data;

    public CharacterParcel(Character data) {
        this.data = data;
    }

    public Character getData() {
        return data;
    }

    public char getData(char defaultValue) {
        return data != null ? data : defaultValue;
    }

    // Integer.MAX_VALUE marks a null value
    public CharacterParcel(Parcel in) {
        int cache = in.readInt();
        // char values run from 0 to 65535, so the sentinel never clashes with real data; for
        // example, 'A' is written as 65 and cast back to 'A'.
        data = cache == Integer.MAX_VALUE ? null : (char)cache;
    }

    public static final Creator<CharacterParcel> CREATOR = new Creator<CharacterParcel>() {
        @Override
        public CharacterParcel createFromParcel(Parcel in) {
            return new CharacterParcel(in);
        }

        @Override
        public CharacterParcel[] newArray(int size) {
            return new CharacterParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // data is unboxed to char and widened to int here, and it is only touched when it is
        // non-null.
        dest.writeInt(data == null ? Integer.MAX_VALUE : data);
    }

}
