/*
 * String helpers for error logging and for partly masking text.
 */
package app.logging;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogUtils {
    public final static Pattern MASKABLE_CHARS = Pattern.compile("[0-9]*[a-z|A-Z]*[一-龥]*");

    /**
     * Null or empty input gives an empty string, otherwise a copy of s.
     */
    public static String copyNonEmpty(String s){

        StringBuilder stringBuilder = new StringBuilder(512);
        if (!TextUtils.isEmpty(s)) {
            stringBuilder.append(s);
        }
        return stringBuilder.toString();
    }

    // Replaces every second maskable character with '*'.
    public static String maskSensitive(String source){
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        else {
            int strLength = source.length();
            if (1 == strLength) return String.valueOf('*');
            StringBuilder stringBuilder = new StringBuilder(strLength);
            // Counts matched characters from 1; odd counts stay, even ones are masked. Example:
            // "ab-12" becomes "a*-1*", as '-' does not match and is not counted.
            int crs = 1;
            for (int index=0; index<strLength; ++index) {
                char c = source.charAt(index);
                // Each character is tested alone; digits, ASCII letters and characters in the 一 to
                // 龥 range match.
                Matcher matcher = MASKABLE_CHARS.matcher(String.valueOf(c));
                if (matcher.matches()) {
                    c = (char)(crs%2 == 0 ? '*' : c);
                    ++crs;
                }
                stringBuilder.append(c);
            }
            return stringBuilder.toString();

        }
    }

    public static void logError(String tag, String msg){
        // Null or empty messages are dropped, not logged.
        if (TextUtils.isEmpty(msg)) return;
        else Log.e(tag, copyNonEmpty(msg));
    }
}
