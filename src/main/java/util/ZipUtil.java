/*
 * Extracts a zip into a directory, streaming each entry through a 16 KB buffer. Entries are
 * handled in stream order, and existing files are overwritten.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks an offline package.
 */
public final class ZipUtil {
    private ZipUtil() {
    }

    /** Unpacks every entry of the zip at zipPath into dir (created when missing). */
    public static void unzip(String zipPath, String dir) throws IOException {
        File root = new File(dir);
        root.mkdirs();
        // The canonical form resolves ".." and links, so the check below sees where each entry
        // really lands.
        String rootPath = root.getCanonicalPath();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buf = new byte[16 * 1024];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                String targetPath = target.getCanonicalPath();
                // An entry such as "../x" resolves outside rootPath and stops extraction with an
                // IOException, while files already written remain. The separator suffix keeps a
                // sibling such as dir2 from passing as inside dir.
                if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parents are created for each file entry because a zip need not list directory
                // entries before their files.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    // read returns -1 at the end of the current entry, not at the end of the whole
                    // zip.
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
