/*
 * Loader that treats the model itself as the loaded data. buildLoadData keys the result on the
 * model object and pairs it with a fetcher that hands that same object straight to the callback,
 * reporting it as local data. Every model is accepted. One shared loader and one shared factory
 * are exposed, and the factory always returns the shared loader cast to the requested types.
 */
package app.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import key.ObjectKey;
import app.option.Options2;

public final class IdentityModelLoader<Model> implements ModelLoader<Model, Model> {
    public static final class IdentityDataFetcher<Model> implements DataFetcher<Model> {

        public final Model model;

        @Override
        @NonNull
        public final Class<Model> getDataClass() {
            // Reports the model's runtime class, which can be a subclass of the declared type
            // parameter.
            return (Class<Model>) model.getClass();
        }

        @Override
        public final void cancel() {
        }

        @Override
        public final void cleanup() {
        }

        @Override
        @NonNull
        public final DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public final void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Model> datacallback) {
            // Delivers the model on the calling thread, during this call.
            datacallback.onDataReady(model);
        }

        public IdentityDataFetcher(Model obj) {
            super();
            model = obj;
        }
    }


    public static final IdentityModelLoader<?> instance = new IdentityModelLoader<>();

    @Deprecated
    public IdentityModelLoader() {
    }

    @Override
    public final LoadData<Model> buildLoadData(@NonNull Model obj, int i, int j, @NonNull Options2 options) {
        return new LoadData<>(new ObjectKey(obj), new IdentityDataFetcher<>(obj));
    }

    @Override
    public final boolean handles(@NonNull Model obj) {
        return true;
    }


    public static final class IdentityModelLoaderFactory<Model> implements ModelLoaderFactory<Model, Model> {

        public static final IdentityModelLoaderFactory<?> instance = new IdentityModelLoaderFactory<>();

        @Deprecated
        public IdentityModelLoaderFactory() {
        }

        @Override
        @NonNull
        public final ModelLoader<Model, Model> build(MultiModelLoaderFactory multimodelloaderfactory) {
            // The shared loader keeps no type-specific state, so one instance serves every model
            // type behind this unchecked cast.
            return (ModelLoader<Model, Model>) IdentityModelLoader.instance;
        }
    }

}
