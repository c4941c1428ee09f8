/*
 * Turns captured JPEG bytes into a cropped file on a worker thread. It decodes the bytes, rotates
 * the image by the activity's display orientation and cuts out the area under the on-screen frame.
 * The result is written as JPEG into the app cache directory. The activity's handler then gets
 * message what 1 with the absolute path on success, or what 2 on any caught exception.
 */
package picker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Message;

import com.netease.epay.brick.picpick.IDTakePhotoActivity;
import ui.display.DisplayUtils;

import java.io.File;
import java.io.FileOutputStream;

public final class PhotoCropTask implements Runnable {
    public final IDTakePhotoActivity activity;
    public final byte[] imageData;

    public PhotoCropTask(IDTakePhotoActivity activity, byte[] imageData) {
        this.activity = activity;
        this.imageData = imageData;
    }

    @Override
    public final void run() {
        byte[] imageData = this.imageData;
        File saveFile = new File(DisplayUtils.getAppCacheDir(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap rotatedBitmap;
        Bitmap bitmap;
        Message message = Message.obtain();
        try {
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            Matrix m = new Matrix();
            m.reset();
            m.postRotate(activity.displayOrientation);
            // The decoded bitmap is recycled as soon as the rotated copy exists, so only one
            // full-size bitmap is held from here on.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            bitmap.recycle();
            Rect frameRect = activity.frameView.getCropArea();
            int width = rotatedBitmap.getWidth();
            int height = rotatedBitmap.getHeight();
            Rect rect = new Rect();
            // Frame sizes are scaled from screen to bitmap pixels. With a 1080-wide screen, a
            // 900-wide frame and a 3000-wide bitmap, cropW is 2500 and left is 250, so the crop is
            // centred horizontally and the frame's own left edge is not used.
            int cropW = (int) ((float) frameRect.width() / activity.screenWidth * width);
            int left = (width - cropW) / 2;
            int top = (int) ((float) frameRect.top / activity.screenHeight * height);
            // This value becomes rect.bottom: the scaled frame height added to the scaled top.
            int right = (int) ((float) frameRect.height() / activity.screenHeight * height) + top;
            rect.left = left;
            rect.top = top;
            rect.right = left + cropW;
            rect.bottom = right;
            // If the scaled rectangle reaches past the bitmap, createBitmap throws and the catch
            // reports what 2.
            Bitmap bitmap1 = Bitmap.createBitmap(rotatedBitmap, rect.left, rect.top, rect.width(), rect
                    .height());
            FileOutputStream outputStream = new FileOutputStream(saveFile);
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            bitmap1.recycle();
            message.what = 1;
            message.obj = saveFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 2;
        }
        // Sent after success and after a caught failure alike.
        activity.handler.sendMessage(message);
    }
}
