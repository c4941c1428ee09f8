/*
 * Builds a fresh path with one straight segment from the first point to the second, and appends a
 * float plus a separator to a shared builder, returning everything accumulated so far.
 */
package androidx.compose.animation;

import androidx.compose.ui.graphics.vector.PathBuilder;

public final class PathBuilderUtils {
    public static PathBuilder createLinePath(float start, float end, float toX, float toY) {
        PathBuilder path = new PathBuilder();
        path.moveTo(start, end);
        path.lineTo(toX, toY);
        return path;
    }

    public static String appendFloatAndChar(StringBuilder sb, float value, char separator) {
        sb.append(value);
        sb.append(separator);
        return sb.toString();
    }
}
