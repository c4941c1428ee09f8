/*
 * An LRU cache whose budget is counted in bytes: each entry weighs its Bitmap's allocation byte
 * count, so maxSize is a byte limit.
 */
package app.core;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache {
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        String k = (String) key;
        Bitmap v = (Bitmap) value;
        return v != null ? v.getAllocationByteCount() : super.sizeOf(k, v);
    }
}
