/*
 * Immutable pair that LoadTask sends through its handler. It ties a decoded bitmap, or null, to
 * the item it belongs to.
 */
package model;

import android.graphics.Bitmap;

import com.netease.epay.brick.picpick.ImageItem;

/** A decoded grid image for its item (bitmap null when it could not be decoded). */
public final class LoadResult {
    public final ImageItem item;
    public final Bitmap bitmap;

    public LoadResult(ImageItem item, Bitmap bitmap) {
        this.item = item;
        this.bitmap = bitmap;
    }
}
