/*
 * One helper appends a relative reflective curve, closes the subpath and returns the builder's
 * nodes; the other invokes composable content and then reports whether composition tracing is in
 * progress.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.PathBuilder;

import kotlin.jvm.functions.Function2;

import java.util.List;

public final class CurvePathHelpers {
    public static List createReflectiveCurvePath(PathBuilder path, float end1, float x1, float y1, float end2) {
        path.reflectiveCurveToRelative(end1, x1, y1, end2);
        path.close();
        return path.getNodes();
    }

    public static boolean invokeAndCheckTrace(int startRestartGroupKey, Function2 content, Composer composer) {
        content.invoke(composer, startRestartGroupKey);
        return ComposerKt.isTraceInProgress();
    }
}
