/*
 * Holds one mutable static tag string, restricted to library scope.
 */
package app.constants;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public final class AppConstants {
    public static String tag;
}
