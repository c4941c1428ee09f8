/*
 * Adds two relative line segments to a path, each offset from the previous end point, then closes
 * it and returns the node list; separately runs composable content and then opens two nested
 * replaceable groups.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.ui.graphics.vector.PathBuilder;

import kotlin.jvm.functions.Function3;

import java.util.List;

public final class RelativePathAndContent {
    public static List createClosedRelativeLinePath(PathBuilder path, float dx1, float dy1, float dx2, float dy2) {
        path.lineToRelative(dx1, dy1);
        path.lineToRelative(dx2, dy2);
        path.close();
        return path.getNodes();
    }

    public static void invokeContentWithGroups(int startRestartGroupKey, Function3 content, SkippableUpdater updater, Composer composer, int restartGroupKey, int replaceableGroupKey) {
        content.invoke(updater, composer, startRestartGroupKey);
        // Both groups remain open on return, so the caller must end them in reverse order.
        composer.startReplaceableGroup(restartGroupKey);
        composer.startReplaceableGroup(replaceableGroupKey);
    }
}
