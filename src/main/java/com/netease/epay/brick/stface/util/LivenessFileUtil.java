/*
 * Prepares files for the liveness SDK: it loads a native library when the class initializes,
 * copies an asset into a file path, builds model paths under an app-private subdirectory, and
 * checks that a path names an existing file. The four static path fields are public and shared,
 * and this class never assigns them.
 */
package com.netease.epay.brick.stface.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 管理license和model
 */
public final class LivenessFileUtil {

    public static String licensePath;
    public static String modelPath;
    public static String cachePath;
    public static String assetPath;

    static {
        try {
            // A missing library only prints a stack trace, so class initialization still
            // completes.
            System.loadLibrary("interactive_liveness_fortified");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static void copyAssetToFile(@NonNull Context context, @NonNull String assetFileName, @NonNull String outputFilePath) {
        if (!TextUtils.isEmpty(assetFileName) && !TextUtils.isEmpty(outputFilePath)) {
            File outputFile = new File(outputFilePath);
            // Any existing target is deleted first; if that deletion or creating the parent
            // directories fails, the method returns silently without copying.
            if (outputFile.exists()) {
                if (!outputFile.delete()) {
                    return;
                }
            } else {
                // 检查目录是否存在，如果不存在则创建目录
                File parentDir = outputFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    if (!parentDir.mkdirs()) {
                        return;
                    }
                }
            }
            try {
                // 获取AssetManager
                InputStream inputStream = context.getApplicationContext().getAssets().open(assetFileName);
                OutputStream outputStream = new FileOutputStream(outputFilePath);
                int count;
                byte[] data = new byte[1024];
                // read returns -1 at end of stream, and the count > 0 test stops on that; data
                // moves in chunks of up to 1024 bytes.
                for (count = inputStream.read(data); count > 0; count = inputStream.read(data)) {
                    outputStream.write(data, 0, count);
                }
                inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getModelPath(Context context, String modelName) {
        File filesDir = context.getApplicationContext().getFilesDir();
        if (null != filesDir) {
            String senseTimePath = filesDir.getAbsolutePath() + File.separator + "senseTime2";
            File senseTimeFile = new File(senseTimePath);
            // The result of mkdir is not checked, so the path is returned either way.
            if (!senseTimeFile.exists()) {
                senseTimeFile.mkdir();
            }
            return senseTimePath + File.separator + modelName;
        }
        // Null when the app files directory is unavailable.
        return null;
    }

    public static boolean isPathUsable(String filePath) {
        // True only for a non-empty path that exists; a directory also counts.
        return !TextUtils.isEmpty(filePath) && new java.io.File(filePath).exists();
    }
}
