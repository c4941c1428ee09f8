/*
 * Model loader for http and https Uris. It converts the Uri to its string form, wraps that in a
 * GlideUrl and delegates to a loader for GlideUrl models, so network Uris go through the URL
 * loading path. The nested factory builds it by asking the multi-model factory for the
 * GlideUrl-to-InputStream loader.
 */
package app.loader;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.option.Options2;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class HttpUriLoader<Data> implements ModelLoader {
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(new String[] {
        "http", "https"
    })));
    public final ModelLoader<GlideUrl, Data> urlLoader;

    public HttpUriLoader(ModelLoader<GlideUrl, Data> modelLoader) {
        urlLoader = modelLoader;
    }

    @Override
    public final LoadData buildLoadData(@NonNull Object obj, int i, int j, @NonNull Options2 options) {
        // Width, height and options pass through unchanged; the cast throws if the model is not a
        // Uri.
        obj = new GlideUrl(((Uri) obj).toString());
        return urlLoader.buildLoadData(((GlideUrl) (obj)), i, j, options);
    }

    @Override
    public final boolean handles(@NonNull Object obj) {
        obj = (Uri)obj;
        // The match is exact and case-sensitive against the set. A Uri with no scheme gives null,
        // which the set does not contain, so it is rejected.
        return SCHEMES.contains(((Uri) (obj)).getScheme());
    }

    public static final class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        @NonNull
        public final ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multimodelloaderfactory) {
            return new HttpUriLoader(multimodelloaderfactory.build(GlideUrl.class, java.io.InputStream.class));
        }

        public HttpUriLoaderFactory() {
            super();
        }

    }

}
