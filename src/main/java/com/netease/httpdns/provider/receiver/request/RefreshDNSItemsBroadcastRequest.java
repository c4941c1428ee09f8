/*
 * Request asking the app's other processes to reload stored items for a list of hosts; the host
 * list follows the base fields in the parcel.
 */
package com.netease.httpdns.provider.receiver.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@Deprecated
public class RefreshDNSItemsBroadcastRequest extends BroadcastRequest {

    /**
     * Must equal the key under which DNSEventReceiver.register stores the matching handler.
     */
    public static final String TYPE = "TYPE_REFRESH_DNS_ITEMS";
    private List<String> hosts;

    public RefreshDNSItemsBroadcastRequest(String networkType) {
        super(networkType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getHosts() {
        return hosts;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields and read back in the same order; a null list is written as
        // null and comes back as null from createStringArrayList.
        dest.writeStringList(this.hosts);
    }

    public RefreshDNSItemsBroadcastRequest(Parcel in) {
        super(in);
        this.hosts = in.createStringArrayList();
    }

    /**
     * getParcelableExtra needs this creator to rebuild the concrete subclass on the receiving
     * side.
     */
    public static final Parcelable.Creator<RefreshDNSItemsBroadcastRequest> CREATOR = new Parcelable.Creator<RefreshDNSItemsBroadcastRequest>() {
        @Override
        public RefreshDNSItemsBroadcastRequest createFromParcel(Parcel source) {
            return new RefreshDNSItemsBroadcastRequest(source);
        }

        @Override
        public RefreshDNSItemsBroadcastRequest[] newArray(int size) {
            return new RefreshDNSItemsBroadcastRequest[size];
        }
    };
}
