/*
 * Holds one domain's HTTP-DNS answer and works out how long it lives and which IPs are usable.
 * parseDomainInfoList and fromJson build entries, and toJson writes back every field fromJson
 * reads, so a stored entry comes back with the time it was first answered. A parcel carries that
 * JSON followed by scoreCount and pending, which the JSON lacks. Lifetime checks read the
 * service's options on every call. The merge methods append IPv4, IPv6 or system-resolver IPs to
 * availableIps, keeping the order and dropping duplicates.
 */
package com.netease.httpdns.module;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.configuration.DnsOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer for one domain of a /d response ({"host", "ips", "ipv6s", "ttl" seconds, "score", "scorePrefer",
 * "ipv4ScoreDelay"}), the IPs usable now (availableIps, set once saved or scored) and when it was answered.
 */
public class DomainInfo implements Parcelable {
    private String host;
    private List<String> ips = new ArrayList<>();
    private List<String> ipv6s = new ArrayList<>();
    /**
     * The list callers should connect to. It starts empty, and the merge methods and
     * setAvailableIps fill it.
     */
    private List<String> availableIps = new ArrayList<>();
    /**
     * Server TTL in seconds; getLifeMillis multiplies it by 1000.
     */
    private long ttl;
    private boolean score;
    private String scorePrefer;
    private int ipv4ScoreDelay;
    /**
     * Kept only through the parcel, never through JSON, so it is lost in toJson/fromJson round
     * trips.
     */
    private int scoreCount;
    private boolean pending;
    private String networkType;
    /**
     * Wall-clock millis at which the entry was answered; all expiry checks measure from here.
     */
    private long createdAt;

    public DomainInfo() {
        createdAt = System.currentTimeMillis();
    }

    /**
     * Deep-copies the lists so that editing the copy's availableIps leaves the source untouched.
     */
    public DomainInfo(DomainInfo other) {
        host = other.host;
        ips = new ArrayList<>(other.ips);
        ipv6s = new ArrayList<>(other.ipv6s);
        availableIps = new ArrayList<>(other.availableIps);
        ttl = other.ttl;
        score = other.score;
        scorePrefer = other.scorePrefer;
        ipv4ScoreDelay = other.ipv4ScoreDelay;
        scoreCount = other.scoreCount;
        pending = other.pending;
        networkType = other.networkType;
        createdAt = other.createdAt;
    }

    /** The domains of a /d response body ({"data": [ ... ]}); null when it can't be read. */
    public static List<DomainInfo> parseDomainInfoList(String response, String networkType) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONArray data = new JSONObject(response).optJSONArray("data");
            if (data == null) {
                return null;
            }
            List<DomainInfo> result = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                // getJSONObject throws on an element that is not an object, which makes the whole
                // list null rather than skipping that element.
                DomainInfo info = fromJson(data.getJSONObject(i));
                // Stamps the current network type over any value read from JSON, because the cache
                // keeps entries per network kind.
                info.networkType = networkType;
                result.add(info);
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    public static DomainInfo fromJson(JSONObject json) {
        DomainInfo info = new DomainInfo();
        // Missing keys yield null strings, empty lists, 0 for ttl and ipv4ScoreDelay, and false
        // for score, so a bare {} still gives a usable object.
        info.host = json.optString("host", null);
        info.ips = toList(json.optJSONArray("ips"));
        info.ipv6s = toList(json.optJSONArray("ipv6s"));
        info.availableIps = toList(json.optJSONArray("availableIps"));
        info.ttl = json.optLong("ttl");
        info.score = json.optBoolean("score");
        info.scorePrefer = json.optString("scorePrefer", null);
        info.ipv4ScoreDelay = json.optInt("ipv4ScoreDelay");
        info.networkType = json.optString("networkType", null);
        // A fresh server answer has no createdAt and keeps the construction time of now, while a
        // stored entry keeps its original time.
        info.createdAt = json.optLong("createdAt", info.createdAt);
        return info;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("host", host);
            json.put("ips", new JSONArray(ips));
            json.put("ipv6s", new JSONArray(ipv6s));
            json.put("availableIps", new JSONArray(availableIps));
            json.put("ttl", ttl);
            json.put("score", score);
            json.put("scorePrefer", scorePrefer);
            json.put("ipv4ScoreDelay", ipv4ScoreDelay);
            json.put("networkType", networkType);
            json.put("createdAt", createdAt);
        } catch (JSONException ignored) {
        }
        return json;
    }

    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public String getHost() {
        return host;
    }

    public List<String> getIps() {
        return ips;
    }

    public List<String> getIpv6s() {
        return ipv6s;
    }

    public List<String> getAvailableIps() {
        return availableIps;
    }

    public void setAvailableIps(List<String> availableIps) {
        // Stores a copy, so later changes to the caller's list do not leak in; null becomes an
        // empty list.
        this.availableIps = availableIps == null ? new ArrayList<String>() : new ArrayList<>(availableIps);
    }

    public long getTtl() {
        return ttl;
    }

    public boolean isScore() {
        return score;
    }

    public String getScorePrefer() {
        return scorePrefer;
    }

    public int getIpv4ScoreDelay() {
        return ipv4ScoreDelay;
    }

    public int getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /** Waiting for its IPs to be scored. */
    public boolean isWaiting() {
        return pending;
    }

    public String getNetworkType() {
        return networkType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /** Scored or saved, yet no IP is usable. */
    public boolean isUseless() {
        return !pending && (availableIps == null || availableIps.isEmpty());
    }

    /** The time the entry lives: the caller's TTL (DnsOptions.setUserDefinedTTL, seconds) or else the server's; -1 = never ends. */
    private long getLifeMillis() {
        DnsOptions options = HttpDnsService.getInstance().getOptions();
        long userTtl = options.getUserDefinedTTL();
        // NOT_USE_TTL means the entry never expires, so both isCacheExpires and isAdvent stay
        // false.
        if (userTtl == DnsOptions.NOT_USE_TTL) {
            return -1;
        }
        // A user TTL of 0 or more overrides the server's. For example, a server ttl of 60 with no
        // user TTL gives 60000 ms, while a server ttl of 0 gives 0 and the entry counts as expired
        // at once.
        return (userTtl >= 0 ? userTtl : ttl) * 1000L;
    }

    public boolean isCacheExpires() {
        long life = getLifeMillis();
        return life >= 0 && System.currentTimeMillis() - createdAt >= life;
    }

    /** Three quarters of its life have passed: refreshed with the next request (DnsOptions.isRefreshExpiringCache). */
    public boolean isAdvent() {
        long life = getLifeMillis();
        // With a life of 60000 ms, this becomes true once 45000 ms have passed.
        return life >= 0 && System.currentTimeMillis() - createdAt >= life * 3 / 4;
    }

    public void mergeIpv4Result() {
        merge(ips);
    }

    public void mergeIpv6Result() {
        merge(ipv6s);
    }

    /** Adds what the system resolver answers for the host after the HTTP-DNS IPs. */
    public void mergeLocalDNSResult() {
        List<String> local = new ArrayList<>();
        try {
            // getAllByName blocks on the system resolver, and any failure, such as an unknown
            // host, just merges nothing.
            for (InetAddress address : InetAddress.getAllByName(host)) {
                local.add(address.getHostAddress());
            }
        } catch (Exception ignored) {
        }
        merge(local);
    }

    private void merge(List<String> more) {
        if (more == null) {
            return;
        }
        for (String ip : more) {
            // contains makes each merge O(n·m), and the first occurrence keeps its place.
            if (!availableIps.contains(ip)) {
                availableIps.add(ip);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (JSON, scoreCount, pending) must match the read order in
        // createFromParcel.
        dest.writeString(toJson().toString());
        dest.writeInt(scoreCount);
        dest.writeInt(pending ? 1 : 0);
    }

    public static final Parcelable.Creator<DomainInfo> CREATOR = new Parcelable.Creator<DomainInfo>() {
        @Override
        public DomainInfo createFromParcel(Parcel source) {
            DomainInfo info;
            try {
                info = fromJson(new JSONObject(source.readString()));
            } catch (JSONException e) {
                // Unreadable JSON gives a blank entry, but the two ints are still read so the
                // parcel stays aligned.
                info = new DomainInfo();
            }
            info.scoreCount = source.readInt();
            info.pending = source.readInt() == 1;
            return info;
        }

        @Override
        public DomainInfo[] newArray(int size) {
            return new DomainInfo[size];
        }
    };

    @Override
    public String toString() {
        return "DomainInfo" + toJson();
    }
}
