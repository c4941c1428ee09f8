/*
 * Creates a Bitmap of the given width, height, config, alpha flag and color space, passing null
 * DisplayMetrics, so no display density is applied.
 */
package androidx.compose.ui.graphics;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;

public final class w_2 {
    public static Bitmap b(int i, int i2, Bitmap.Config config, boolean z, ColorSpace colorSpace) {
        return Bitmap.createBitmap(null, i, i2, config, z, colorSpace);
    }
}
