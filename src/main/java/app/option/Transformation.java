/*
 * Contract for turning a resource into one of a requested width and height; also a cache Key.
 */
package app.option;

import androidx.annotation.NonNull;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> extends Key {
    @NonNull
    Resource transform(@NonNull Context owner, @NonNull Resource resource, int width, int height);
}
