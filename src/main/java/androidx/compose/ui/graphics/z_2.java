/*
 * Clips a Canvas to everything outside the given rectangle via clipOutRect.
 */
package androidx.compose.ui.graphics;

import android.graphics.RectF;

public final class z_2 {
    public static void c(android.graphics.Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }
}
