/*
 * Generic Parcelable envelope that pairs an optional payload with an IPCRoute holding the sender
 * and extra bundles. A newly built pack gets an empty route, which callers fill in afterwards. On
 * the wire the payload is written first and the route second, and the Parcel constructor reads
 * them back in that same order.
 */
package com.netease.android.extension.servicekeeper.service.ipc.tx;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IPCPack<Content extends Parcelable> implements Parcelable {
    public static final Parcelable.Creator<IPCPack> CREATOR = new Parcelable.Creator<IPCPack>() {
        @Override
        public IPCPack createFromParcel(Parcel source) {
            return new IPCPack(source);
        }

        @Override
        public IPCPack[] newArray(int size) {
            return new IPCPack[size];
        }
    };
    @Nullable
    public final Content content;
    @NonNull
    public final IPCRoute ipcRoute;

    public IPCPack(@Nullable Content content) {
        this.content = content;
        // Every new pack starts with its own empty route, so ipcRoute is never null for packs
        // built here.
        this.ipcRoute = new IPCRoute();
    }

    public IPCPack(Parcel in) {
        // The payload is resolved with IPCPack's class loader, so the content type must be
        // loadable by that loader on the receiving side.
        this.content = in.readParcelable(IPCPack.class.getClassLoader());
        this.ipcRoute = in.readParcelable(IPCRoute.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public Content getContent() {
        return content;
    }

    @NonNull
    public IPCRoute getIpcRoute() {
        return ipcRoute;
    }

    @Override
    public String toString() {
        return "IPCPack{" +
                "content=" + content +
                ", ipcRoute=" + ipcRoute +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, payload before route, or the reader will
        // unparcel the wrong types.
        dest.writeParcelable(this.content, flags);
        dest.writeParcelable(this.ipcRoute, flags);
    }
}
