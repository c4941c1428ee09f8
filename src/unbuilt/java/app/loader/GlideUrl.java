/*
 * Cache key for a URL, built from either a URL or a non-empty string and paired with the default
 * headers. Equality, hashing, toString and the disk cache bytes all derive from getCacheKey, which
 * returns the original string when there is one and otherwise the URL's text. toURL separately
 * builds and caches a URL with unsafe characters percent-encoded.
 */
package app.loader;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.option.Key;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

import util.Preconditions;

/** An {@link Key} implementation for caching {@link URL}s with {@link Headers}. */
public final class GlideUrl implements Key {
    // Public API.
    @SuppressWarnings({"WeakerAccess", "SynchronizationOnLocalVariableOrMethodParameter"})
    public final Headers headers;
    @Nullable
    public final URL originalUrl;
    @Nullable
    public final String originalString;
    @Nullable
    public String stringUrl;
    @Nullable
    public URL url;
    /**
     * Computed on first use and then reused; concurrent first calls may each compute it, and each
     * gets the same bytes.
     */
    @Nullable
    public volatile byte[] cacheKeyBytes;

    /**
     * Zero means not yet computed, so a key whose combined hash really is zero is recomputed on
     * each call.
     */
    public int hash;

    public GlideUrl(URL url) {
        PrefStore defaultHeaders = Headers.DEFAULT;
        Preconditions.checkNotNull(url);
        this.originalUrl = url;
        originalString = null;
        Preconditions.checkNotNull(defaultHeaders);
        this.headers = defaultHeaders;
    }

    public GlideUrl(String url) {
        PrefStore defaultHeaders = Headers.DEFAULT;
        originalUrl = null;
        // Null and empty strings are both rejected here, before any field is set from the
        // argument.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        originalString = url;
        Preconditions.checkNotNull(defaultHeaders);
        this.headers = defaultHeaders;
    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        if (cacheKeyBytes == null) {
            cacheKeyBytes = getCacheKey().getBytes(Key.CHARSET);
        }
        messageDigest.update(cacheKeyBytes);
    }

    public String getCacheKey() {
        if (originalString != null) {
            return originalString;
        }
        Preconditions.checkNotNull(originalUrl);
        return originalUrl.toString();
    }

    public URL toURL() throws MalformedURLException {
        if (url == null) {
            // The encoded text and the URL are cached separately. If new URL throws, url stays
            // null and the next call retries with the cached text.
            if (TextUtils.isEmpty(stringUrl)) {
                String unsafeStringUrl = originalString;
                if (TextUtils.isEmpty(unsafeStringUrl)) {
                    Preconditions.checkNotNull(originalUrl);
                    unsafeStringUrl = originalUrl.toString();
                }
                // The URL's own delimiters and existing escapes stay, so only unsafe characters are encoded.
                unsafeStringUrl = Uri.encode(unsafeStringUrl, "@#&=*+-_.,:!?()/~'%;$");
                stringUrl = unsafeStringUrl;
            }
            url = new URL(stringUrl);
        }
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideUrl) {
            GlideUrl other = (GlideUrl) o;
            // A key built from a URL equals one built from a string when the URL's toString
            // matches the string and the headers are equal.
            return getCacheKey().equals(other.getCacheKey())
                    && headers.equals(other.headers);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            // For example, a key hash k and a headers hash h give 31 * k + h.
            hash = getCacheKey().hashCode();
            hash = 31 * hash + headers.hashCode();
        }
        return hash;
    }

    @Override
    public String toString()
    {
        return getCacheKey();
    }
}
