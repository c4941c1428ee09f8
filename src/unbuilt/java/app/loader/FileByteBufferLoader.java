/*
 * Glide model loader that turns any File into a ByteBuffer. The factory builds a loader, the
 * loader pairs each file with a cache key and a fetcher, and the fetcher gets the buffer from
 * DialogPolicy.fromFile when loadData runs. It passes the buffer, or the IOException, to the
 * callback.
 */
package app.loader;

import android.util.Log;

import androidx.annotation.NonNull;

import app.option.Options2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import util.DialogPolicy;

/**
 * Loads {@link ByteBuffer ByteBuffers} from {@link File Files} to avoid keeping files open.
 */
public final class FileByteBufferLoader implements ModelLoader<File, ByteBuffer> {

    public static final class FileByteBufferFactory implements ModelLoaderFactory<File, ByteBuffer> {
        public FileByteBufferFactory() {
        }

        @NonNull
        @Override
        public ModelLoader<File, ByteBuffer> build(@NonNull MainScreen multiFactory)
        {
            // The multi-factory is ignored; each call returns a new loader that holds no state.
            return new FileByteBufferLoader();
        }
    }

    public FileByteBufferLoader() {
    }

    @Override
    public LoadData<ByteBuffer> buildLoadData(@NonNull File model, int width, int height, @NonNull Options2 options)
    {
        // The File itself seeds the cache key, so equal File models share cached results.
        return new LoadData<>(new cachekey.ModelKey(model), new FileByteBufferFetcher(model));
    }

    @Override
    public boolean handles(@NonNull File model)
    {
        // Every File is accepted whatever its state; a missing or unreadable file only shows up as
        // an IOException in loadData.
        return true;
    }

    /**
     * Holds only the file, so cleanup and cancel have nothing to release or stop.
     */
    public static final class FileByteBufferFetcher implements DataFetcher<ByteBuffer> {
        public final File file;

        public FileByteBufferFetcher(File file) {
            this.file = file;
        }

        @Override
        @NonNull
        public Class<ByteBuffer> getDataClass()
        {
            return ByteBuffer.class;
        }

        @Override
        public void cleanup()
        {
        }

        @Override
        public void cancel()
        {
        }

        @Override
        @NonNull
        public DataSource getDataSource()
        {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super ByteBuffer> callback)
        {
            try {
                ByteBuffer result = DialogPolicy.fromFile(file);
                callback.onDataReady(result);
            } catch (IOException e) {
                // Logging depends on the tag's debug level; the failure reaches the callback
                // either way.
                if (Log.isLoggable("ByteBufferFileLoader", Log.DEBUG)) {
                    Log.d("ByteBufferFileLoader", "Failed to obtain ByteBuffer for file", e);
                }
                callback.onLoadFailed(e);
            }
        }
    }
}
