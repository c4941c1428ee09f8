/*
 * Two static helpers: the MD5 hex digest of a file's contents, and recursive deletion of a
 * directory tree.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File helpers of the web SDK's offline packages.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** Hex MD5 of the file's bytes; "" when it can't be read. */
    public static String getMd5(File file) {
        // Null, a directory or a missing file all return "", the same result as a read error.
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads in 16 KB chunks, so a large file is hashed without loading it whole.
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Writes two lowercase hex digits per byte, zero-padded: byte 0x0a gives "0a", so
                // the 16-byte digest becomes 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Deletes dir with everything in it. */
    public static void deleteDir(File dir) {
        // listFiles returns null for a plain file, which ends the recursion; children are removed
        // first because a non-empty directory can't be deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
