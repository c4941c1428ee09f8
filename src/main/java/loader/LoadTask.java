/*
 * Runnable that decodes one picker image and sends it to the handler. The receiver of message 102
 * gets a LoadResult, which ties the bitmap back to its item.
 */
package loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.netease.epay.brick.picpick.ImageItem;

import model.LoadResult;
import ui.display.BitmapLoader;

/**
 * Decodes one grid image (its thumbnail when the album has one) at the cell size kept in the
 * item's fileVersion and posts it to the handler as message 102.
 */
public final class LoadTask implements Runnable {
    public final Handler handler;
    public ImageItem item;

    public LoadTask(Handler handler, ImageItem item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void run() {
        // item is read once into a local, so the whole run uses the same item even if the field is
        // replaced in the meantime.
        ImageItem current = item;
        // A null or empty thumbnail path falls back to the full image path.
        String path = TextUtils.isEmpty(current.getThumbnailPath()) ? current.getPath() : current.getThumbnailPath();
        // fileVersion serves as both width and height, so the decode aims at a square of that
        // size.
        int size = current.getFileVersion();
        Bitmap bitmap = null;
        // A failed decode is printed and leaves bitmap null. A LoadResult is still sent, so the
        // receiver can tell that the decode failed.
        try {
            bitmap = BitmapLoader.decodeSampledBitmap(size, size, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no handler, the decoded bitmap is dropped.
        if (handler != null) {
            handler.obtainMessage(102, new LoadResult(current, bitmap)).sendToTarget();
        }
    }
}
