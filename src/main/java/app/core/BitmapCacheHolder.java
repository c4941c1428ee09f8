/*
 * Holds a 20 MB (20971520-byte) bitmap LRU cache behind a static instance.
 */
package app.core;

public final class BitmapCacheHolder {
    public static BitmapCacheHolder instance;
    public final BitmapLruCache bitmapCache = new BitmapLruCache(20971520);
}
