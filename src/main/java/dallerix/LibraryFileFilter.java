/*
 * Accepts every directory entry whose name starts with the configured prefix and ignores the
 * directory argument.
 */
package dallerix;

import java.io.File;
import java.io.FilenameFilter;

public final class LibraryFileFilter implements FilenameFilter {

    public final String prefix;

    public LibraryFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File file, String name) {
        return name.startsWith(prefix);
    }
}
