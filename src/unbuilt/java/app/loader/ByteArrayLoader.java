package app.loader;

import androidx.annotation.NonNull;

import app.option.Options2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A {@link ModelLoader} for translating {@code byte[]} models into {@link java.io.InputStream}s or
 * {@link java.nio.ByteBuffer}s.
 *
 * @param <Data> The type of data that will be loaded (e.g. {@link java.io.InputStream} or
 *               {@link java.nio.ByteBuffer}s).
 */
public final class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {

    public static final class ByteBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer> {
        @Override
        @NonNull
        public ModelLoader<byte[], ByteBuffer> build(@NonNull MainScreen multiFactory)
        {
            return new ByteArrayLoader<>(new ByteArrayDecoder<ByteBuffer>() {
                @Override
                public ByteBuffer convert(byte[] model)
                {
                    return ByteBuffer.wrap(model);
                }

                @Override
                public Class<ByteBuffer> getDataClass()
                {
                    return ByteBuffer.class;
                }
            });
        }
    }

    /**
     * Factory for loading {@link InputStream}s from byte arrays,
     */
    public static final class StreamFactory implements ModelLoaderFactory<byte[], InputStream> {

        @NonNull
        @Override
        public ModelLoader<byte[], InputStream> build(@NonNull MainScreen multiFactory)
        {
            return new ByteArrayLoader<>(new ByteArrayDecoder<InputStream>() {
                @Override
                public InputStream convert(byte[] model)
                {
                    return new ByteArrayInputStream(model);
                }

                @Override
                public Class<InputStream> getDataClass()
                {
                    return InputStream.class;
                }
            });
        }
    }

    public final ByteArrayDecoder<Data> decoder;

    public ByteArrayLoader(ByteArrayDecoder<Data> decoder)
    {
        this.decoder = decoder;
    }

    @Override
    public boolean handles(@NonNull byte[] model)
    {
        return true;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull byte[] model, int width, int height, @NonNull Options2 options)
    {
        return new LoadData<>(new cachekey.ModelKey(model), new ByteArrayFetcher<>(model, decoder));
    }

    /**
     * Converts a serialized representation of {@link Data} obtained from a {@code byte[]} model.
     *
     * @param <Data> The type of data that will be retrieved from the {@code byte[]}.
     */
    public interface ByteArrayDecoder<Data> {
        /**
         * Should convert the {@code byte[]} into an instance of {@link Data}.
         */
        Data convert(byte[] model);

        /**
         * Returns the {@link Class} of data returned by the {@link #convert(byte[])} method.
         */
        Class<Data> getDataClass();
    }

    /** Fetches data from a byte array using a {@link ByteArrayDecoder}. */
    public static final class ByteArrayFetcher<Data> implements DataFetcher<Data> {
        public final byte[] bytes;
        public final ByteArrayDecoder<Data> decoder;

        public ByteArrayFetcher(byte[] bytes, ByteArrayDecoder<Data> decoder)
        {
            this.bytes = bytes;
            this.decoder = decoder;
        }

        @NonNull
        @Override
        public Class<Data> getDataClass()
        {
            return decoder.getDataClass();
        }

        @Override
        public void cleanup()
        {
            // Do nothing.
        }

        @Override
        public void cancel()
        {
            // Do nothing.
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Data> callback)
        {
            callback.onDataReady(decoder.convert(bytes));
        }

        @NonNull
        @Override
        public DataSource getDataSource()
        {
            return DataSource.LOCAL;
        }
    }
}
