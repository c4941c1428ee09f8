/*
 * Holds one static, raw-typed ArrayList that any code can read or change directly through the
 * class.
 */
package store;

import java.util.ArrayList;

public final class ItemRegistry {
    public static final ArrayList items = new ArrayList();

}
