/*
 * Holds a fixed 20-slot array, a size counter starting at zero and a private lock object. The
 * constructor needs the provider to also be a Source, or its cast throws ClassCastException.
 */
package app.common;

import androidx.annotation.NonNull;

import app.function.Source;
import app.provider.Providers;

public final class ObjectPool<T> {

    public final Object[] elements;

    @NonNull
    public final Source<Object> listener;
    public final Object lock;
    public int size;

    public ObjectPool(@NonNull Providers.Provider provider) {
        this.elements = new Object[20];
        this.listener = (Source<Object>) (Source) provider;
        this.lock = new Object();
    }
}
