/*
 * Lazily created, process-wide single instance wrapping a BitmapLruCache.
 */
package picker;

/** The picker's decoded thumbnails by "path-size", limited to an eighth of the heap. */
public final class ImageCache {
    private static ImageCache instance;
    public final BitmapLruCache cache;

    private ImageCache() {
        // maxMemory / 8 is capped at the int range. Example: a 512 MB heap gives a 64 MB limit.
        cache = new BitmapLruCache((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
    }

    /**
     * synchronized, so two threads calling at the same time never build two caches.
     */
    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }
}
