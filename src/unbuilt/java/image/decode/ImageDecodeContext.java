/*
 * Groups what image decoding needs, namely a loader configuration, cache store, content resolver
 * and header parser list, each assigned once in the constructor.
 */
package image.decode;

import android.content.ContentResolver;

import coil.util.d_2;

import com.bumptech.glide.load.ImageHeaderParser;

import storage.CacheStore;

import java.util.ArrayList;
import java.util.List;

public final class ImageDecodeContext {

    public final LoaderConfig loaderConfig;

    public final CacheStore cacheStore;
    public final ContentResolver resolver;
    public final List<ImageHeaderParser> parsers;

    static {
        // Constructs a d_2 once, when the class is first initialized, and discards the instance.
        new d_2();
    }

    public ImageDecodeContext(ArrayList parsers, LoaderConfig loaderConfig, CacheStore cacheStore, ContentResolver resolver) {
        super();
        this.loaderConfig = loaderConfig;
        this.cacheStore = cacheStore;
        this.resolver = resolver;
        // Keeps the caller's list itself, so later changes to it show through parsers.
        this.parsers = parsers;
    }
}
