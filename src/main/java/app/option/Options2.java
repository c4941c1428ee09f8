/*
 * Maps options to chosen values and serves as a cache key: equality and hashing come from the map,
 * and updateDiskCacheKey feeds each entry to its option's updater in map order. Options not in the
 * map fall back to their default.
 */
package app.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options2 implements Key{
    /**
     * Caches its hash code between changes, which hashCode relies on.
     */
    public final CachedHashCodeArrayMap<Option2<?>, Object> values = new CachedHashCodeArrayMap();

    public Options2() {
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest digest) {
        for(int i = 0; i < this.values.size(); ++i) {
            Option2<?> option2 = (Option2)this.values.keyAt(i);

            Object value = this.values.valueAt(i);
            Option2.Updater2<Object> updater = ((Option2<Object>) option2).updater;
            // The key bytes are computed once and cached on the option.
            if (option2.keyBytes == null) {
                option2.keyBytes = option2.key.getBytes(Key.CHARSET);
            }
            // Each updater gets the key bytes and this map's value, not the option's default.
            updater.update(option2.keyBytes, value, digest);
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public final <T> T get(@NonNull Option2<T> option2) {
        // containsKey lets an explicitly stored null win over the default.
        return this.values.containsKey(option2) ? (T)this.values.get(option2) : option2.value;
    }

    public final boolean equals(Object o) {
        if (o instanceof Options2) {
            Options2 other = (Options2)o;
            return this.values.equals(other.values);
        } else {
            return false;
        }
    }

    public final int hashCode() {
        return this.values.hashCode();
    }

    public final String toString() {
        return "Options{values=" + this.values + "}";
    }

}
