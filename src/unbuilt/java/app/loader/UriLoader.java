/*
 * Loader for local Uris with file, android.resource or content schemes. handles checks the scheme,
 * and buildLoadData keys the result on the Uri and asks a pluggable fetcher factory for the
 * fetcher. Each of the three nested factories fills both roles: it builds a UriLoader with itself
 * as the fetcher factory. Its fetchers read through a ContentResolver and yield an asset file
 * descriptor, a parcel file descriptor or an input stream. The chosen factory therefore fixes
 * which data type the same loader code produces.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import key.ObjectKey;
import app.option.Options2;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UriLoader<Data> implements ModelLoader {
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(new String[] {
        "file", "android.resource", "content"
    })));
    public final UriFetcherFactory<Data> fetcherFactory;

    public UriLoader(UriFetcherFactory<Data> uriFetcherFactory) {
        fetcherFactory = uriFetcherFactory;
    }

    @Override
    public final LoadData buildLoadData(@NonNull Object obj, int i, int j, @NonNull Options2 options) {
        // Width, height and options are ignored; the key is built from the Uri alone, and the cast
        // throws for a non-Uri model.
        obj = (Uri)obj;
        return new LoadData(new ObjectKey(obj), fetcherFactory.createFetcher(((Uri) (obj))));
    }

    @Override
    public final boolean handles(@NonNull Object obj) {
        obj = (Uri)obj;
        // For example a content Uri is accepted but an http one is not; a missing scheme gives
        // null, which the set does not contain.
        return SCHEMES.contains(((Uri) (obj)).getScheme());
    }

    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<Uri, AssetFileDescriptor>, UriFetcherFactory<AssetFileDescriptor> {

        /**
         * Shared by every fetcher this factory creates.
         */
        public final ContentResolver resolver;

        @Override
        public final ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multimodelloaderfactory) {
            // Each call returns a new loader backed by this same factory.
            return new UriLoader(this);
        }

        @Override
        public final DataFetcher<AssetFileDescriptor> createFetcher(Uri uri) {
            return new AssetFileDescriptorLocalUriFetcher(resolver, uri);
        }

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            super();
            resolver = contentResolver;
        }
    }


    public static final class ParcelFileDescriptorFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, UriFetcherFactory<ParcelFileDescriptor> {

        public final ContentResolver resolver;

        @Override
        @NonNull
        public final ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multimodelloaderfactory) {
            // Passing this factory in makes the loader's fetchers open parcel file descriptors.
            return new UriLoader(this);
        }

        @Override
        public final DataFetcher<ParcelFileDescriptor> createFetcher(Uri uri) {
            return new FileDescriptorLocalUriFetcher(resolver, uri);
        }

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            super();
            resolver = contentResolver;
        }
    }


    public static final class StreamFactory
        implements ModelLoaderFactory<Uri, InputStream>, UriFetcherFactory<InputStream> {

        public final ContentResolver resolver;

        @Override
        @NonNull
        public final ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multimodelloaderfactory) {
            // Passing this factory in makes the loader's fetchers open input streams.
            return new UriLoader(this);
        }

        @Override
        public final DataFetcher<InputStream> createFetcher(Uri uri) {
            return new StreamLocalUriFetcher(resolver, uri);
        }

        public StreamFactory(ContentResolver contentResolver) {
            super();
            resolver = contentResolver;
        }
    }


    /**
     * Supplies the fetcher for one Uri; the implementation decides which data type is read from
     * it.
     */
    public interface UriFetcherFactory<Data> {

        DataFetcher<Data> createFetcher(Uri uri);
    }

}
