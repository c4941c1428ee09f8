/*
 * Decodes an image file into a Bitmap that is sampled down toward a requested size. It takes two
 * passes: the first reads only the bounds, calculateInSampleSize turns them into a whole-number
 * divisor, and the second decodes the pixels with that divisor. A null path returns null, and a
 * zero or negative target dimension decodes the file at full size.
 */
package ui.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapLoader {
    public static Bitmap decodeSampledBitmap(int reqWidth, int reqHeight, String imgPath) {
        if (imgPath == null) {
            return null;
        }
        if (reqHeight <= 0 || reqWidth <= 0) {
            return BitmapFactory.decodeFile(imgPath);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First decode with inJustDecodeBounds=true to check dimensions
        options.inJustDecodeBounds = true;
        // Set before the bounds pass, so the preferred RGB_565 format (two bytes per pixel, no
        // alpha) also carries over to the second decode.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(imgPath, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Integer division and the larger ratio. For a 4000x3000 image and a 1000x1000 target:
        // heightRatio 3, widthRatio 4, result 4. An image smaller than the target gives 0, which
        // is raised to 1 below.
        int heightRatio = (height / reqHeight);
        int widthRatio = (width / reqWidth);
        inSampleSize = inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }

        return inSampleSize;
    }
}
