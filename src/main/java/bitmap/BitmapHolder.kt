package bitmap

import android.graphics.Bitmap

/**
 * 持有一个 Bitmap 对象.
 */
class BitmapHolder(val bitmap: Bitmap?)
