/*
 * Each call re-reads or rewrites a whole properties file under netease/pushservice on shared
 * external storage. There is no cache, so every read sees what another app last wrote. Reads
 * return empty properties on a missing file or an I/O error, which is logged. Writes create the
 * folder first and then replace the file.
 */
package com.netease.pushservice.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * The files the legacy push service shares between the apps that embed it ("register_domain.dat": package name to
 * registered domain; "uninstall.dat": domains of removed apps). They are properties files in one folder on shared
 * storage.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * Built fresh on each call from the current external storage root.
     */
    static File file(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), "netease/pushservice"), name);
    }

    static Properties load(String name) {
        Properties properties = new Properties();
        File file = file(name);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                LogUtil.e("pushservice_FileUtil", "read " + name + " error.", e);
            }
        }
        return properties;
    }

    /** The value stored under key, or null when the file or the key is absent. */
    public static String getProperty(String name, String key) {
        return load(name).getProperty(key);
    }

    /** Every value of the file, or null when the file is absent. */
    public static Set<String> getValues(String name) {
        // Absence and emptiness differ: a missing file gives null, while an existing empty one
        // gives an empty set.
        if (!file(name).exists()) {
            return null;
        }
        Set<String> values = new HashSet<>();
        for (Object value : load(name).values()) {
            // Values are cast to String, and duplicate values collapse into one.
            values.add((String) value);
        }
        return values;
    }

    /** Replaces the file's content with the given values (each stored under itself). */
    public static void writeValues(String name, Set<String> values) {
        Properties properties = new Properties();
        for (String value : values) {
            // Storing each value under itself means duplicates vanish and getValues reads back the
            // same set.
            properties.setProperty(value, value);
        }
        File file = file(name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // A null comment still gets the date line that Properties.store always writes.
            properties.store(out, null);
        } catch (IOException e) {
            LogUtil.e("pushservice_FileUtil", "write " + name + " error.", e);
        }
    }

    /**
     * Returns false when the file is absent or can't be removed.
     */
    public static boolean deleteFile(String name) {
        return file(name).delete();
    }
}
