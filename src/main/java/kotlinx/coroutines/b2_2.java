/*
 * Two static helpers: a colour parser that never throws, and a null check that throws with a fixed
 * message.
 */
package kotlinx.coroutines;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Helpers of the web container SDK kept under their obfuscated name: a() parses a page colour
 * string with a fallback, c() is the non-null check of a WebView reference.
 */
public final class b2_2 {
    private b2_2() {
    }

    /** The colour in colorStr ("#RRGGBB" / "#AARRGGBB"), or defaultColor when empty or invalid. */
    public static int a(int defaultColor, String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return defaultColor;
        }
        try {
            // A missing # is added first: "FF0000" parses as #FF0000, opaque red, while text that
            // Color rejects falls back to defaultColor.
            return Color.parseColor(colorStr.startsWith("#") ? colorStr : "#" + colorStr);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /** Throws when the reference is null. */
    public static <T> T c(T value) {
        if (value == null) {
            // The message names webView whatever the argument is.
            throw new NullPointerException("webView is null");
        }
        return value;
    }
}
