/*
 * Shifts a RenderNode horizontally by the given pixel count, moving left and right edges together.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class o_2 {
    public static void b(RenderNode renderNode, int i) {
        renderNode.offsetLeftAndRight(i);
    }
}
