/*
 * Builds a fresh mutable HashMap holding exactly one entry, key mapped to value, for callers that
 * need a single pair.
 */
package androidx.compose.animation;

import java.util.HashMap;

/** The payment SDK's own helper (obfuscated name): a map holding one entry, for event data. */
public final class e_2 {
    public static <K, V> HashMap<K, V> b(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
