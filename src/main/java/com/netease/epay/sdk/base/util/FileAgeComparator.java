/*
 * Orders File objects by last-modified time, oldest first, as a raw Comparator.
 */
package com.netease.epay.sdk.base.util;

import java.io.File;
import java.util.Comparator;

public final class FileAgeComparator implements Comparator {

    @Override
    public final int compare(Object f1, Object f2) {

        // A null on either side compares equal; 1000 against 2000 gives -1.
        if (f1 == null || f2 == null) return 0;

        long l1 = ((File) f1).lastModified();
        long l2 = ((File) f2).lastModified();

        long l3 = l1 - l2;
        if (l3 > 0) {
            return 1;
        } else if (l3 == 0) {
            return 0;
        } else {
            return -1;
        }
    }

}
