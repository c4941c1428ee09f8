/*
 * Caches bitmaps by string key, with the size limit counted in bytes because sizeOf reports each
 * bitmap's memory footprint.
 */
package picker;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache<String, Bitmap> {
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public final int sizeOf(String key, Bitmap value) {
        int result;
        if (value == null) {
            result = super.sizeOf(key, value);
        } else {
            // Falls back to getByteCount if getAllocationByteCount throws; a null value gets
            // LruCache's default size of 1.
            try {
                result = value.getAllocationByteCount();
            } catch (NullPointerException e) {
                result = value.getByteCount();
            }
        }
        return result;
    }
}
