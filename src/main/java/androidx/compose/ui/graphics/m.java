/*
 * Sets a RenderNode's horizontal scale factor to the given float value.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class m {
    public static void b(RenderNode renderNode, float f) {
        renderNode.setScaleX(f);
    }
}
