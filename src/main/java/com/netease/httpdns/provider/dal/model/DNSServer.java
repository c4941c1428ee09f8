/*
 * Holds one record of server addresses for a network type and IP stack, with the column names of
 * its stored table. It implements Android Parcel support so a record can pass between processes.
 * The payload is an opaque JSON string, and each record has a creation time in milliseconds.
 */
package com.netease.httpdns.provider.dal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.httpdns.module.IpStackType;

/**
 * SDK内部规定服务IP下发规范的数据库定义
 */
public class DNSServer implements Parcelable {

    public static final String TABLE_NAME = "dns_server";
    public static final String COLUMN_NETWORK_TYPE = "network_type";
    public static final String COLUMN_NETWORK_ENVIRONMENT = "network_environment";

    public static final String COLUMN_CONTENT_JSON = "content_json";

    public static final String COLUMN_CREATED_AT = "created_at";

    /**
     * 网络类型
     */
    private String networkType;

    /**
     * JSON内容
     */
    private String contentJson;

    /**
     * 协议栈环境
     */
    private IpStackType ipStackType;

    private long createdAt;

    /**
     * Leaves every field null, but the chained constructor still stamps createdAt with the current
     * time.
     */
    public DNSServer() {
        this(null, null, null);
    }

    public DNSServer(String networkType, String contentJson, IpStackType ipStackType) {
        this.networkType = networkType;
        this.contentJson = contentJson;
        this.ipStackType = ipStackType;
        // The creation time comes from the wall clock here, whereas the Parcel constructor
        // restores the sender's value, so a copied record keeps its original age.
        this.createdAt = System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.networkType);
        dest.writeString(this.contentJson);
        // A null stack type is written as -1 because ordinal() cannot be called on null; any other
        // value is its enum position, so reordering IpStackType constants changes what earlier
        // parcels decode to.
        dest.writeInt(this.ipStackType == null ? -1 : this.ipStackType.ordinal());
        dest.writeLong(this.createdAt);
    }

    public DNSServer(Parcel in) {
        this.networkType = in.readString();
        this.contentJson = in.readString();
        int tmpIpStackType = in.readInt();
        // Reverses the -1 marker; an ordinal of 1, for example, becomes IpStackType.values()[1].
        this.ipStackType = tmpIpStackType == -1 ? null : IpStackType.values()[tmpIpStackType];
        this.createdAt = in.readLong();
    }

    public static final Parcelable.Creator<DNSServer> CREATOR = new Parcelable.Creator<DNSServer>() {
        @Override
        public DNSServer createFromParcel(Parcel source) {
            return new DNSServer(source);
        }

        @Override
        public DNSServer[] newArray(int size) {
            return new DNSServer[size];
        }
    };

    public String getContentJson() {
        return contentJson;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public IpStackType getIpStackType() {
        return ipStackType;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setIpStackType(IpStackType ipStackType) {
        this.ipStackType = ipStackType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
