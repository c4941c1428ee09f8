/*
 * Logging and file helpers: log tags get a fixed prefix, closeQuietly closes streams without
 * throwing, and copyAssetToFile copies an app asset to a path, replacing any file already there.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IoUtils {

    /**
     * Both logError and logInfo pass their tag through this, so all their entries share one
     * prefix.
     */
    public static String tagWithPrefix(String tag) {
        return "SecurityComp10105309: " + tag;
    }

    public static void logError(String tag, String message) {
        Log.e(tagWithPrefix(tag), message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tagWithPrefix(tag), message);
    }

    /**
     * Null is ignored and an IOException from close is only printed, so finally blocks can pass
     * streams that were never opened.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void copyAssetToFile(Context context, String assetName, String destPath) {
        InputStream input = null;
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(destPath);
            // An existing file is deleted first; if that deletion, or creating missing parent
            // directories, fails, the method returns without copying or reporting anything.
            if (file.exists()) {
                if (!file.delete()) {
                    return;
                }
            } else {
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                    return;
                }
            }
            input = context.getApplicationContext().getAssets().open(assetName);
            fileOutputStream = new FileOutputStream(destPath);
            byte[] buffer = new byte[4096];
            while (true) {
                // Copies in 4096-byte chunks until read reports end of stream, so a 10000-byte
                // asset is written as 4096, 4096 and 1808 bytes.
                int read = input.read(buffer);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Errors are printed and swallowed, so a failed copy can leave a partial or missing
            // file with no signal to the caller.
            e.printStackTrace();
        } finally {
            closeQuietly(input);
            closeQuietly(fileOutputStream);
        }
    }
}
