/*
 * Generic Glide model loader for Files, where a FileOpener strategy sets the data type: it opens a
 * File, closes the opened object and names the data class. FileLoaderFactory passes its opener to
 * each loader it builds. The loader passes the opener and the file to a new FileFetcher for each
 * request. The fetcher opens the file in loadData, keeps the opened object and closes it in
 * cleanup. Two ready-made factories supply openers for InputStream and for a read-only
 * ParcelFileDescriptor.
 */
package app.loader;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.NonNull;

import app.option.Options2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A simple model loader for loading data for {@link java.io.File}s.
 *
 * @param <Data> The type of data that can be obtained for an image (for example, a
 *               {@link java.io.InputStream} or a {@link java.nio.ByteBuffer}).
 */
// Public API.
@SuppressWarnings("WeakerAccess")
public final class FileLoader<Data> implements ModelLoader<File, Data> {
    /**
     * Shared by every fetcher this loader creates, so the opener must not keep per-file state.
     */
    public final FileOpener<Data> fileOpener;

    public FileLoader(FileOpener<Data> fileOpener) {
        this.fileOpener = fileOpener;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull File model, int width, int height, @NonNull Options2 options)
    {
        return new LoadData<>(new cachekey.ModelKey(model), new FileFetcher<>(model, fileOpener));
    }

    @Override
    public boolean handles(@NonNull File model)
    {
        // Every File is accepted; a missing file is reported later when open throws
        // FileNotFoundException.
        return true;
    }

    /**
     * A FileNotFoundException from open becomes onLoadFailed in the fetcher, while an IOException
     * from close2 is dropped during cleanup.
     */
    public interface FileOpener<Data> {
        Data open(File file) throws FileNotFoundException;
        void close2(Data data) throws IOException;
        Class<Data> getDataClass();
    }

    /**
     * Not final, so a subclass fixes the opener by passing it to super, as the two factories below
     * do; build itself is final.
     */
    public static class FileLoaderFactory<Data> implements ModelLoaderFactory<File, Data> {
        public final FileOpener<Data> opener;

        public FileLoaderFactory(FileOpener<Data> opener) {
            this.opener = opener;
        }

        @NonNull
        @Override
        public final ModelLoader<File, Data> build(@NonNull MainScreen multiFactory) {
            return new FileLoader<>(opener);
        }
    }

    /** Factory for loading {@link InputStream}s from {@link File}s. */
    public static final class FileInputStreamFactory extends FileLoaderFactory<InputStream> {
        public FileInputStreamFactory() {
            super(
                    new FileOpener<InputStream>() {
                        @Override
                        public Class<InputStream> getDataClass() {
                            return InputStream.class;
                        }

                        @Override
                        public InputStream open(File file) throws FileNotFoundException {
                            return new FileInputStream(file);
                        }

                        @Override
                        public void close2(InputStream inputStream) throws IOException {
                            inputStream.close();
                        }
                    });
        }
    }

    public static final class ParcelFileDescriptorFactory
            extends FileLoaderFactory<ParcelFileDescriptor> {

        public ParcelFileDescriptorFactory() {
            super(
                    new FileOpener<ParcelFileDescriptor>() {
                        @Override
                        public Class<ParcelFileDescriptor> getDataClass() {
                            return ParcelFileDescriptor.class;
                        }

                        @Override
                        public ParcelFileDescriptor open(File file) throws FileNotFoundException {
                            // Opened read-only, so the descriptor cannot be used to write to the
                            // file.
                            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                        }

                        @Override
                        public void close2(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
                            parcelFileDescriptor.close();
                        }
                    });
        }
    }

    /** Lazily loads Files for load data. */
    public static final class FileFetcher<Data> implements DataFetcher<Data> {
        public final File file;
        public final FileOpener<Data> opener;

        /**
         * Set only when open succeeds; cleanup closes it.
         */
        public Data loadedData;

        public FileFetcher(File file, FileOpener<Data> opener) {
            this.file = file;
            this.opener = opener;
        }

        @NonNull
        @Override
        public Class<Data> getDataClass() {
            return opener.getDataClass();
        }

        @Override
        public void cleanup() {
            // There is nothing to close if loadData never ran or open threw; an IOException from
            // close2 is dropped.
            if (loadedData != null) {
                try {
                    opener.close2(loadedData);
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }

        /**
         * No effect; once loadData starts, it runs to completion and delivers its result.
         */
        @Override
        public void cancel()
        {
            // Not supported.
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Data> callback) {
            try {
                // The opened object is stored before the callback, so cleanup can close it after
                // the consumer is done.
                loadedData = opener.open(file);
                callback.onDataReady(loadedData);
            } catch (FileNotFoundException e) {
                if (Log.isLoggable("FileLoader", Log.DEBUG)) {
                    Log.d("FileLoader", "Failed to open file", e);
                }
                callback.onLoadFailed(e);
            }
        }

        @NonNull
        @Override
        public DataSource getDataSource()
        {
            return DataSource.LOCAL;
        }
    }
}
