/*
 * Base for requests sent between processes, carrying a network type and the sender's process id.
 * It defines the Parcel layout, which each subclass extends by calling the parent first and then
 * appending its own fields; getType supplies the key the receiver uses to choose a handler.
 */
package com.netease.httpdns.provider.receiver.request;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public abstract class BroadcastRequest implements Parcelable {

    protected String networkType;
    protected Integer pid;

    public BroadcastRequest(String networkType) {
        // The id is taken in the constructing process, so after parceling it names the sender, not
        // the receiver.
        this.pid = android.os.Process.myPid();
        this.networkType = networkType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNetworkType() {
        return networkType;
    }

    public Integer getPid() {
        return pid;
    }

    public abstract String getType();

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BroadcastRequest{");
        sb.append("networkType='").append(networkType).append('\'');
        sb.append(", pid=").append(pid);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.networkType);
        // writeValue is used so that a null pid survives; the Parcel constructor must read
        // networkType and then pid in this order before a subclass reads its own fields.
        dest.writeValue(this.pid);
    }

    public BroadcastRequest(Parcel in) {
        this.networkType = in.readString();
        this.pid = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
