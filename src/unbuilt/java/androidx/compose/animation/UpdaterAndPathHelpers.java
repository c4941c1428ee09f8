/*
 * Gathers three helpers. One pushes a measure policy, density, layout direction and view
 * configuration into a UI node through the node companion's setters and returns a skippable
 * updater. One builds a one-entry map. One draws a line, a relative vertical step and a close.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import java.util.HashMap;

public final class UpdaterAndPathHelpers {
    public static SkippableUpdater createSkippableUpdater(ComposeUiNode.Companion uiNodeCompanion, Composer policyComposer, MeasurePolicy policy, Composer densityComposer, Density density, Composer directionComposer, LayoutDirection layoutDirection, Composer configComposer, ViewConfiguration viewConfig, Composer reusingComposer, Composer skippableComposer) {
        // Each set call takes its own composer argument, and the four values are applied in this
        // order before reuse is enabled.
        Updater.set_impl_2(policyComposer, policy, uiNodeCompanion.getSetMeasurePolicy());
        Updater.set_impl_2(densityComposer, density, uiNodeCompanion.getSetDensity());
        Updater.set_impl_2(directionComposer, layoutDirection, uiNodeCompanion.getSetLayoutDirection());
        Updater.set_impl_2(configComposer, viewConfig, uiNodeCompanion.getSetViewConfiguration());
        reusingComposer.enableReusing();
        // The updater wraps skippableComposer, which is a separate parameter from the composers
        // used above.
        return SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(skippableComposer));
    }

    public static HashMap singleEntryMap(String fpsStatusFileName, String status) {
        HashMap adjustMap = new HashMap();
        adjustMap.put(fpsStatusFileName, status);
        return adjustMap;
    }

    public static void createLineVerticalPath(PathBuilder path, float x1, float y1, float x2) {
        path.lineTo(x1, y1);
        // The vertical step is relative to the line's end point, so it shifts y by x2 while x
        // stays at x1.
        path.verticalLineToRelative(x2);
        path.close();
    }
}
