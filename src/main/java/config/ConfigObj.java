/*
 * One stored config entry: its key, the hash of its value and the raw value string. It extends
 * DataSupport, and the Gson names map the JSON fields configKey, configValueHash and configValue
 * onto these members.
 */
package config;

import com.google.gson.annotations.SerializedName;
import com.netease.epay.sdk.base.db.DataSupport;

import meta.annotation.Column;
import meta.annotation.FieldAlias;
import meta.annotation.TypeAlias;

@TypeAlias("DiamondConfig")
public final class ConfigObj extends DataSupport {

    @FieldAlias("key")
    @SerializedName("configKey")
    public String key;

    @Column("hash")
    @SerializedName("configValueHash")
    public String hash;

    @Column("val")
    @SerializedName("configValue")
    public String value;

    /**
     * Builds an entry with an empty hash, so nothing about the value is recorded in hash.
     */
    public ConfigObj(String key, String val) {
        this.key = key;
        this.hash = "";
        this.value = val;
    }

    /**
     * No-argument constructor, which Gson uses when it builds an instance.
     */
    public ConfigObj() {
    }

    @Override
    public String toString() {
        return "ConfigObj{" +
                "hash='" + hash + '\'' +
                ", val='" + value + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
