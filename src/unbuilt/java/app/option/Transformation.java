package app.option;

import androidx.annotation.NonNull;

import com.bumptech.glide.h;

import resource.Resource;

/**
 * Being a Key, every transformation must also be able to feed a digest.
 */
public interface Transformation<T> extends Key {
    @NonNull
    Resource transform(@NonNull h owner, @NonNull Resource resource, int width, int height);
}
