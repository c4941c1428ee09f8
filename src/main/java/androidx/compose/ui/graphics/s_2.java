/*
 * Sets the X coordinate of a RenderNode's pivot point for scale and rotation.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class s_2 {
    public static void b(RenderNode renderNode, float f) {
        renderNode.setPivotX(f);
    }
}
