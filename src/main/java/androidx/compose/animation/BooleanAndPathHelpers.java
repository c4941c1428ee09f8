/*
 * Two unrelated static helpers: one appends a boolean and a separator to a caller-owned builder
 * and returns all text accumulated so far, the other moves to a point and draws a horizontal then
 * a vertical relative segment.
 */
package androidx.compose.animation;

import androidx.compose.ui.graphics.vector.PathBuilder;

public final class BooleanAndPathHelpers {
    public static String appendBooleanAndChar(StringBuilder sb, boolean value, char separator) {
        sb.append(value);
        sb.append(separator);
        return sb.toString();
    }

    public static void createHorizontalVerticalPath(PathBuilder path, float moveX, float moveY, float hDelta, float vDelta) {
        path.moveTo(moveX, moveY);
        path.horizontalLineToRelative(hDelta);
        path.verticalLineToRelative(vDelta);
    }
}
