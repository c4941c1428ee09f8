package com.netease.epay.brick.picpick;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A picked path comes back either as an activity result or through the static callback.
 * ImagePickerActivity.onDestroy invokes that callback once and clears it.
 */
public class PPHelper {
    public static PPResult callback = null;

    /**
     * Launch id card picker. <em>requestCode</em> is used to retrieve the picked image's path.
     *
     * @param context
     *         Context
     * @param isFront
     *         true to crop id card front part
     * @param requestCode
     *         id used to indicate and retrieve result
     */
    @Keep
    public static void take(@NonNull final Context context, final boolean isFront, final int requestCode) {
        ImagePickerActivity.launch(context, requestCode, isFront);
        // This clears any callback left from an earlier call, so a request-code launch never also
        // fires it.
        callback = null;
    }

    /**
     * Launch id card picker. <em>callback</em> will be used to retrieve the picked image's path.
     *
     * @param context
     *         Context
     * @param isFront
     *         true to crop id card front part
     * @param callback
     *         callback used to retrieve result
     */
    @Keep
    public static void take(@NonNull final Context context, final boolean isFront, @NonNull final PPResult callback) {
        // Request code 0 is passed, so launching from an Activity still starts it for a result.
        // The path is taken from the callback.
        ImagePickerActivity.launch(context, 0, isFront);
        PPHelper.callback = callback;
    }

    public interface PPResult {
        /**
         * Retrieve the path of the cropped id card image
         *
         * @param path
         *         image path
         */
        @Keep
        void get(@Nullable String path);
    }
}
