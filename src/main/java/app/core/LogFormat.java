/*
 * Small arithmetic and string helpers used for logging.
 */
package app.core;

import android.util.Log;

public final class LogFormat {
    /**
     * The offset is added before the final multiply: rawValue 2, scale 3, baseOffset 1 and
     * extraOffset 0.5 give (1 + 6) * 0.5 = 3.5.
     */
    public static float scaleWithOffset(float rawValue, float scale, float baseOffset, float extraOffset) {
        return (baseOffset + rawValue * scale) * extraOffset;
    }

    /**
     * For example, ("w=", 3, "x", 4) gives "w=3x4".
     */
    public static String formatPair(String prefix, int firstVal, String separator, int secondVal) {
        final StringBuilder builder = new StringBuilder(prefix);
        builder.append(firstVal);
        builder.append(separator);
        builder.append(secondVal);
        return builder.toString();
    }

    public static void logDebug(String firstMsg, String secondMsg, String tag) {
        final StringBuilder builder = new StringBuilder(firstMsg);
        builder.append(secondMsg);
        Log.d(tag, builder.toString());
    }
}
