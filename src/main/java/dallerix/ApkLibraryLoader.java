/*
 * Locates a native library packed inside the app's installed APK files by opening each one as a
 * zip and probing lib/<abi>/<name> entries for the given ABIs in order. The first match comes back
 * as a LibraryEntry that holds both the open ZipFile and the matched entry. closeQuietly releases
 * archives that held no match.
 */
package dallerix;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ApkLibraryLoader implements LibraryLoader {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {}
        }
    }
    /**
     * Searches the base APK first, then each split APK, and tries the ABIs in array order within
     * each APK, so earlier ABIs win. Returns null when no APK holds the library. On success the
     * returned ZipFile stays open and the caller must close it.
     */
    public static LibraryEntry findNativeLibrary(Context context, String[] requiredABIs, String libraryName, LoaderLog log) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String[] apkPaths;
        // splitSourceDirs is null or empty when the app is installed without split APKs.
        final String splitSources[] = appInfo.splitSourceDirs;
        if (splitSources != null && splitSources.length != 0) {
            apkPaths = new String[splitSources.length + 1];
            apkPaths[0] = appInfo.sourceDir;
            System.arraycopy(splitSources, 0, apkPaths, 1, splitSources.length);
        } else {
            apkPaths = new String[]{appInfo.sourceDir};
        }

        ZipFile zipFile = null;
        for (String apkPath : apkPaths) {
            // Opening is tried up to five times per APK, and an APK that still fails to open is
            // skipped.
            for (int attempt = 0; ; attempt++) {
                if (attempt >= 5) {
                    break;
                }
                try {
                    zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                    break;
                } catch (IOException e) {
                }
            }
            if (zipFile == null) {
                continue;
            }
            for (int attempt = 0; attempt < 5; attempt++) {
                for (String abi : requiredABIs) {
                    // File.separatorChar is '/' on Android, which matches zip entry names, so abi
                    // "x86" and name "libm.so" give "lib/x86/libm.so".
                    String entryPath = "lib" + File.separatorChar + abi + File.separatorChar + libraryName;
                    log.debug("Looking for %s in APK %s...", entryPath, apkPath);
                    ZipEntry entry = zipFile.getEntry(entryPath);
                    if (entry != null) {
                        return new LibraryEntry(zipFile, entry);
                    }
                }
            }
            // Only archives without a match are closed here.
            closeQuietly(zipFile);
        }
        return null;
    }

    /**
     * Pairs an open archive with one of its entries so the entry can be read later; whoever holds
     * this object owns the ZipFile.
     */
    public static final class LibraryEntry {

        public final ZipFile zipFile;
        public final ZipEntry zipEntry;

        public LibraryEntry(ZipFile zipFile, ZipEntry zipEntry) {
            this.zipFile = zipFile;
            this.zipEntry = zipEntry;
        }
    }
}
