/*
 * Ranks camera sizes by how closely they fit a target size. Sizes are compared first by the gap
 * between their aspect ratio and the target's, and on an exact tie by the summed pixel distance of
 * both sides.
 */
package picker;

import android.hardware.Camera;

import java.util.Comparator;

public final class CameraSizeComparator implements Comparator<Camera.Size> {
    public final float aspectRatio;
    public final int maxSide;
    public final int minSide;

    public CameraSizeComparator(int width, int height) {
        // The target is made landscape, so 720x1280 becomes maxSide 1280 and minSide 720, giving
        // ratio 0.5625.
        if (width < height) {
            int temp = width;
            width = height;
            height = temp;
        }
        maxSide = width;
        minSide = height;
        aspectRatio = (float) minSide / (float) maxSide;
    }

    @Override
    public final int compare(Camera.Size lhs, Camera.Size rhs) {
        int lhsWidth = lhs.width;
        int lhsHeight = lhs.height;
        int rhsWidth = rhs.width;
        int rhsHeight = rhs.height;

        // Height over width is compared with the target ratio, so for that target 1920x1080 (gap
        // 0) sorts before 1280x960 (gap 0.1875).
        int d1 = Float.compare(Math.abs((float) lhsHeight / lhsWidth - aspectRatio), Math.abs((float) rhsHeight
                / rhsWidth - aspectRatio));
        if (d1 == 0) {
            int d2 = Math.abs(maxSide - lhsWidth) + Math.abs(minSide - lhsHeight);
            int d3 = Math.abs(maxSide - rhsWidth) + Math.abs(minSide - rhsHeight);
            return d2 - d3;
        }
        return d1;
    }
}
