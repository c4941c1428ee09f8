/*
 * Cursor loader over the external image store that yields the path, bucket name and id of each
 * JPEG or PNG image.
 */
package picker;

import android.app.Activity;
import android.content.CursorLoader;
import android.provider.MediaStore;

public final class ImageCursorLoader extends CursorLoader {

    public ImageCursorLoader(Activity context) {
        super(context);
        setProjection(new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID});
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Newest id first; ImageScanTask depends on this descending order to merge thumbnails in a
        // single forward pass.
        setSortOrder(MediaStore.Images.Media._ID + " DESC");

        String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
        String selection = MediaStore.Images.Media.MIME_TYPE + "=?" + " or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        setSelection(selection);
        setSelectionArgs(selectionArgs);
    }

}
