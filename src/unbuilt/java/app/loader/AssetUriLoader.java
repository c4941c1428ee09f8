package app.loader;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.option.Options2;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;

import java.io.InputStream;

/**
 * A {@link ModelLoader} for converting any Uri with a file:///android_asset/ scheme, with the
 * path file:///android_asset/ removed, into asset data for a given asset path type
 * (e.g. {@link InputStream}).
 *asset本身并不是一个文件，而是路径，因此处理特殊协议的Fetcher也是必须的
 * @param <Data> The type of data that will be obtained for assets (e.g. {@link InputStream}).
 */
public final class AssetUriLoader<Data> implements ModelLoader<Uri, Data> {
    private final AssetFetcherFactory<Data> fetcherFactory;
    private final AssetManager assetManager;

    /**
     * Concrete implementations
     */
    public static final class AssetInputStreamFactory implements ModelLoaderFactory<Uri, InputStream>, AssetFetcherFactory<InputStream> {
        private final AssetManager assetManager;

        public AssetInputStreamFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(AssetManager assetManager, String assetPath)
        {
            return new StreamAssetPathFetcher(assetManager, assetPath);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MainScreen multiFactory)
        {
            return new AssetUriLoader<>(assetManager, this);
        }
    }

    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<Uri, AssetFileDescriptor>, AssetFetcherFactory<AssetFileDescriptor> {
        private final AssetManager assetManager;

        public AssetFileDescriptorFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(AssetManager assetManager, String assetPath)
        {
            return new FileDescriptorAssetPathFetcher(assetManager, assetPath);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MainScreen multiFactory)
        {
            return new AssetUriLoader<>(assetManager, this);
        }
    }

    /**
     * Builds fetchers for an {@link InputStream} or {@link AssetFileDescriptor} for a local asset.
     *
     * @param <Data> The type of data that will be retrieved for the asset.
     */
    public interface AssetFetcherFactory<Data> {
        DataFetcher<Data> buildFetcher(AssetManager assetManager, String assetPath);
    }

    public AssetUriLoader(AssetManager assetManager, AssetFetcherFactory<Data> factory)
    {
        this.assetManager = assetManager;
        fetcherFactory = factory;
    }

    @Override
    public boolean handles(@NonNull Uri uri)
    {
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options2 options)
    {
        String path = uri.toString().substring(22);
        return new LoadData<>(new cachekey.ModelKey(uri), fetcherFactory.buildFetcher(assetManager, path));
    }
}
