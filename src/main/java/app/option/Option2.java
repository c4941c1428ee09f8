/*
 * Defines a named option with a default value and an updater that feeds the option into a
 * cache-key digest. Options are identified only by their key, so two instances with one key but
 * different defaults or updaters are equal and hash alike.
 */
package app.option;

import app.core.TextHelper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

public final class Option2<T> {
    public final Updater2<T> updater;
    /**
     * Filled lazily by Options2.updateDiskCacheKey from the key. It is volatile so other threads see it
     * once set. Two threads racing here only compute the same bytes twice.
     */
    public volatile byte[] keyBytes;
    public final T value;
    public final String key;
    /**
     * Writes nothing, so options using it leave the disk cache key unchanged.
     */
    public static final Updater2<Object> NO_OP_UPDATER = new Updater2<Object>() {
        @Override
        public final void update(@NonNull byte[] bytes, @NonNull Object value, @NonNull MessageDigest digest) {
        }
    };

    public Option2(@NonNull String key, @Nullable T defaultValue, @NonNull Updater2<T> updater) {
        // A null or empty key is rejected since equality and hashing depend on it.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        } else {
            this.key = key;
            this.value = defaultValue;
            this.updater = updater;
        }
    }

    @NonNull
    public static Option2 of(@NonNull Object defaultValue, @NonNull String key){
        Option2 option2 = new Option2(key, defaultValue, NO_OP_UPDATER);
        return option2;
    }

    public final boolean equals(Object o) {
        if (o instanceof Option2) {
            Option2<?> other = (Option2)o;
            return this.key.equals(other.key);
        } else {
            return false;
        }
    }

    public final int hashCode() {
        return this.key.hashCode();
    }

    public final String toString() {
        return TextHelper.concat(new StringBuilder("Option{key='"), this.key, "'}");
    }

    /**
     * Implementations write the key bytes and the value into the digest; the bytes arrive cached
     * on the option.
     */
    public interface Updater2<T> {
        void update(@NonNull byte[] bytes, @NonNull T value, @NonNull MessageDigest digest);
    }
}
