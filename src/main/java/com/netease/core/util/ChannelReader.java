/*
 * Finds the app's channel name by scanning its own installed package archive for the first entry
 * under assets/channel and keeping the text after the first underscore. A found value is cached in
 * a static field. A fixed default name is returned when nothing usable is found.
 */
package com.netease.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelReader {

    public static String channel;

    public static String getChannel(Context context) {
        // Only a non-empty value counts as cached. Failed lookups leave channel empty, so every
        // later call rescans the archive before falling back to the default.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            String entryName = "";
            while (entries.hasMoreElements()) {
                String name = ((ZipEntry)entries.nextElement()).getName();
                if (name.startsWith("assets/channel")) {
                    entryName = name;
                    break;
                }
            }
            String[] splitChannel = entryName.split("_");
            channel = "";
            // Example: assets/channel_abc_def splits into three parts, and the substring skips
            // "assets/channel" plus one underscore, giving abc_def. No matching entry (an empty
            // name), no underscore, or only a trailing underscore each give a single part and an
            // empty channel.
            if (splitChannel != null && splitChannel.length >= 2) {
                channel = entryName.substring(splitChannel[0].length() + 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
            channel = "";
        } finally {
            if (zipfile != null) {
                try {
                    // The finally block closes the archive on both the success and the IOException
                    // paths, so the file handle is always released once opened.
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (TextUtils.isEmpty(channel)) {
            return "app-f_online-release";
        }
        return channel;
    }
}
