/*
 * Forwards a float to RenderNode.setTranslationY on the given node.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class h {
    public static void c(RenderNode renderNode, float f) {
        renderNode.setTranslationY(f);
    }
}
