/*
 * Sets a RenderNode's rotation around the Y axis to the given float.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class n_2 {
    public static void b(RenderNode renderNode, float f) {
        renderNode.setRotationY(f);
    }
}
