/*
 * One helper opens a replaceable group and reads the current density composition local inside it;
 * the other adds two absolute line segments to a path, closes it and returns the builder's node
 * list.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.platform.CompositionLocalsKt;

import java.util.List;

public final class ComposeDensityPaths {
    public static Object startGroupAndGetDensity(Composer composer, int groupKey) {
        // The group is still open on return; the caller must end it.
        composer.startReplaceableGroup(groupKey);
        return composer.consume(CompositionLocalsKt.getLocalDensity());
    }

    public static List createClosedLinePath(PathBuilder path, float lineX, float lineY, float endX, float endY) {
        path.lineTo(lineX, lineY);
        path.lineTo(endX, endY);
        path.close();
        return path.getNodes();
    }
}
