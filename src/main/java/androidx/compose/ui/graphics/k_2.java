/*
 * Turns a RenderNode's clip-to-bounds flag on or off as given.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class k_2 {
    public static void b(RenderNode renderNode, boolean z) {
        renderNode.setClipToBounds(z);
    }
}
