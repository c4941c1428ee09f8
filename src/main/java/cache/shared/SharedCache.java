/*
 * Holds one static, raw-typed map shared by any code that imports it.
 */
package cache.shared;

import java.util.HashMap;

public final class SharedCache {

    static public final HashMap entries = new HashMap<>();
}
