/*
 * Null-safe emptiness check: a null set counts as empty, just like a set with no elements.
 */
package app.common;

import androidx.annotation.Nullable;

import java.util.Set;

public final class CollectionUtils {

    public static boolean isNullOrEmpty(@Nullable Set set) {
        return set == null || set.isEmpty();
    }
}
