/*
 * Sets a RenderNode's alpha to the given float, passing it straight through.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class j_2 {
    public static void c(RenderNode renderNode, float f) {
        renderNode.setAlpha(f);
    }
}
