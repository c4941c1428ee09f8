/*
 * Turns the loader's image cursor into the picker's data on a worker thread. It reads every
 * thumbnail row from the media store and merges those rows into the image rows by id. Each row
 * with a path becomes an ImageItem appended to the callback's images list. The items are then
 * grouped into folders by bucket name or parent directory. An all-images folder goes first, and
 * the folders list is posted to the callback's handler as message 100.
 */
package picker;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.netease.epay.brick.picpick.ImageFolder;
import com.netease.epay.brick.picpick.ImageItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ImageScanTask implements Runnable {
    public final AlbumLoaderCallbacks callback;
    public final Cursor cursor;
    public final WeakReference contextRef;

    public ImageScanTask(AlbumLoaderCallbacks callback, Cursor cursor, WeakReference contextRef) {
        this.callback = callback;
        this.cursor = cursor;
        this.contextRef = contextRef;
    }

    @Override
    public final void run() {
        Cursor data;
        boolean isDataEmpty;
        boolean empty;
        long t = System.currentTimeMillis();
        data = cursor;
        // Generic emptiness check; only the null case applies to a cursor
        if (data != null) {
            if ((Object) data instanceof String) {
                empty = TextUtils.isEmpty(((String) (Object) data).trim());
            } else if (data instanceof Collection) {
                Collection c = (Collection) data;
                empty = c.isEmpty();
            } else if (data instanceof Map) {
                Map m = (Map) data;
                empty = m.isEmpty();
            } else {
                empty = false;
            }
            isDataEmpty = empty;
        } else {
            isDataEmpty = true;
        }
        // A null cursor ends the task here, and no message is sent to the handler.
        if (isDataEmpty) {
            return;
        }
        ArrayList<ImageThumbnail> thumbs = null;
        WeakReference contextRef = this.contextRef;
        if (contextRef != null) {
            Context context = (Activity) contextRef.get();
            // Thumbnail rows are sorted by image id descending, the same order as the image
            // cursor, so the two can be merged.
            Cursor thumbCursor = context.getContentResolver().query
                    (MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, MediaStore.Images.Thumbnails.IMAGE_ID + " DESC");
            int thumbnailSize;
            thumbnailSize = thumbCursor.getCount();
            thumbs = new ArrayList<>(thumbnailSize);
            while (thumbCursor.moveToNext()) {
                int imageId = thumbCursor.getInt(0);
                String data1 = thumbCursor.getString(1);
                thumbs.add(new ImageThumbnail(imageId, data1));
            }
            thumbCursor.close();
        }

        // pos is the next unchecked thumbnail; it carries over between image rows, so the merge is
        // linear overall.
        int pos = 0;
        int thumbCount = 0;
        if (thumbs != null) {
            thumbCount = thumbs.size();
        }

        while (true) {
            if (!data.moveToNext()) {
                break;
            }
            int pathIndex = data.getColumnIndex(MediaStore.Images.Media.DATA);
            int nameNameIndex = data.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int imageIdIndex = data.getColumnIndex(MediaStore.Images.Media._ID);
            // Rows whose cursor lacks a path column, or whose path is empty, add no item.
            if (pathIndex != -1) {
                String path = data.getString(pathIndex);
                String folder = data.getString(nameNameIndex);
                if (!TextUtils.isEmpty(path)) {
                    ImageItem item = new ImageItem(path);
                    item.setName(folder);
                    int imageId = data.getInt(imageIdIndex);
                    // Both lists are sorted by id descending, so the thumbnail position only moves forward
                    if (pos < thumbCount) {
                        // Example: image ids 9, 7, 4 against thumbnail ids 9, 8, 4. Image 9
                        // matches at pos 0, then the loop stops at 8. Image 7 skips 8 and stops at
                        // 4 because 7 > 4. Image 4 then matches it. If several thumbnails share an
                        // id, the last one wins.
                        while (true) {
                            ImageThumbnail thumb = thumbs.get(pos);
                            if (imageId > thumb.imageId) break;
                            if (imageId == thumb.imageId) {
                                item.setThumbnailPath(thumb.path);
                            }
                            pos++;
                            if (pos >= thumbCount) break;
                        }
                    }
                    callback.images.add(item);
                }
            }
        }

        // Leaves the loader-owned cursor positioned before its first row again.
        data.moveToPosition(-1);

        ArrayList images = callback.images;
        ArrayList folders = callback.folders;
        //准备文件夹数据
        folders.clear();
        // Maps a folder name to its index in folders, so each folder is created once and later
        // images with that name are appended to it.
        HashMap<String, Integer> countMap = new HashMap();
        for (ImageItem item : (ArrayList<ImageItem>) images) {
            String directory = item.getName();
            // A missing bucket name falls back to the parent directory's name, so
            // /sdcard/DCIM/a.jpg goes to DCIM. An image with neither name joins no named folder
            // but stays in the all-images list.
            if (TextUtils.isEmpty(directory)) {
                String imagePath = item.getPath();
                if (!TextUtils.isEmpty(imagePath)) {
                    File imageFile = new File(imagePath);
                    File parentFile = imageFile.getParentFile();
                    if (parentFile != null) {
                        directory = parentFile.getName();
                    }
                }
            }
            if (TextUtils.isEmpty(directory)) {
                continue;
            }
            ImageFolder folderBean;
            if (countMap.containsKey(directory)) {
                folderBean = (ImageFolder) folders.get(countMap.get(directory));
            } else {
                folderBean = new ImageFolder();
                folderBean.setName(directory);
                countMap.put(directory, folders.size());
                folders.add(folderBean);
            }
            folderBean.getImages().add(item);
        }

        // The all-images folder holds the images list itself, not a copy. It is inserted at index
        // 0 and preselected. The inserted folder shifts the indices stored in countMap, which is
        // why the map is cleared and not used again.
        ImageFolder allFolder = new ImageFolder();
        allFolder.setName(callback.allFolderName);
        allFolder.setSelected(true);
        allFolder.setImages(images);
        folders.add(0, allFolder);
        countMap.clear();

        // The posted list is the callback's own field, so the handler receives the same object
        // this thread filled.
        callback.handler.sendMessage(callback.handler.obtainMessage(100, folders));
        if (thumbs != null) {
            thumbs.clear();
        }
        // Logs the elapsed milliseconds of the whole scan.
        Log.w("picpick", "data cost:" + (System.currentTimeMillis() - t));
    }
}
