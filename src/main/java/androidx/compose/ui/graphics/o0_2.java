/*
 * Passes a justification mode int to a StaticLayout.Builder being configured.
 */
package androidx.compose.ui.graphics;

import android.text.StaticLayout;

public final class o0_2 {
    public static void b(StaticLayout.Builder builder, int i) {
        builder.setJustificationMode(i);
    }
}
