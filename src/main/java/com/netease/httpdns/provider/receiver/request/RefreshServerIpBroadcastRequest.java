/*
 * Request asking the app's other processes to reload the stored server record for a network type.
 * It adds no fields, so its parcel holds only the base network type and pid.
 */
package com.netease.httpdns.provider.receiver.request;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class RefreshServerIpBroadcastRequest extends BroadcastRequest {

    /**
     * Key that DNSEventReceiver.register maps to the server refresh handler.
     */
    public static final String TYPE = "TYPE_REFRESH_SERVER";

    public RefreshServerIpBroadcastRequest(String networkType) {
        super(networkType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public RefreshServerIpBroadcastRequest(Parcel in) {
        super(in);
    }

    /**
     * Lets the receiving side rebuild this exact subclass from the Intent extra, so the receiver's
     * type lookup returns this class's TYPE.
     */
    public static final Parcelable.Creator<RefreshServerIpBroadcastRequest> CREATOR = new Parcelable.Creator<RefreshServerIpBroadcastRequest>() {
        @Override
        public RefreshServerIpBroadcastRequest createFromParcel(Parcel source) {
            return new RefreshServerIpBroadcastRequest(source);
        }

        @Override
        public RefreshServerIpBroadcastRequest[] newArray(int size) {
            return new RefreshServerIpBroadcastRequest[size];
        }
    };

}
