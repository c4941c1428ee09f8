/*
 * Writes an object as UTF-8 JSON into a per-product folder under the app's internal files
 * directory, overwriting any earlier file of that name.
 */
package com.netease.loginapi.util;

import android.content.Context;

import com.netease.loginapi.util.json.SJson;

import java.io.File;
import java.io.FileOutputStream;

/** The SDK's files. */
public final class Files {
    private Files() {
    }

    /** Objects kept as JSON under the app's files, one folder per product. */
    public static final class Local {
        private Local() {
        }

        public static void cacheObject(String product, Context context, String name, Object value) {
            // A missing context or product skips the write, as does a folder that can't be
            // created.
            if (context == null || product == null) {
                return;
            }
            File dir = new File(context.getFilesDir(), "urs_" + product);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            try {
                FileOutputStream out = new FileOutputStream(new File(dir, name));
                try {
                    out.write(SJson.toJson(value).getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                Trace.pStack(Files.class, e);
            }
        }
    }
}
