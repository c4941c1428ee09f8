/*
 * Drives the album load for the image picker. The loader manager calls onCreateLoader to get an
 * ImageCursorLoader over JPEG and PNG images. onLoadFinished then hands the finished cursor to an
 * ImageScanTask on the shared executor. That task fills the images and folders lists held here and
 * posts the folders through the handler, so these lists are shared state written from a worker
 * thread.
 */
package picker;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;

import executor.ExecutorHolder;
import com.netease.epay.brick.picpick.ImagePickerActivity;
import com.netease.epay.brick.picpick.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AlbumLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    public final Activity activity;
    public final ArrayList folders;
    public final Handler handler;
    public final ArrayList images;
    public final String allFolderName;

    public AlbumLoaderCallbacks(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.images = new ArrayList<>();
        this.folders = new ArrayList<>();
        // Read once on the calling thread; the scan task uses it as the name of the all-images
        // folder.
        this.allFolderName = activity.getString(R.string.epaypp_all_image);
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new ImageCursorLoader(activity);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // The scan task appends to this same list, so clearing it first keeps a reload from piling
        // up duplicate items.
        this.images.clear();
        // The task reaches the activity only through this weak reference, so a pending scan does
        // not hold the activity strongly.
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        ImageScanTask task = new ImageScanTask(this, cursor, weakReference);
        ExecutorHolder instance = ExecutorHolder.getInstance();
        // If submission throws, the exception is only printed, the images list stays cleared and
        // no message reaches the handler.
        try {
            instance.service.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {

    }
}
