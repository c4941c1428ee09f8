/*
 * Orders map keys by natural String order; non-String or null keys throw.
 */
package app.monitor;

import java.util.Comparator;

public final class StringKeyComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        String l = (String) lhs;
        String r = (String) rhs;
        return l.compareTo(r);
    }
}
