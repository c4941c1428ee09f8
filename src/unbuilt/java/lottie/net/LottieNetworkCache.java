/*
 * Stores network-loaded animation files in a folder under the app cache directory. buildFileName
 * turns a URL into a file name by removing non-word characters and adding the normal or temporary
 * extension. writeToCache copies a stream into a file under the temporary name and closes the
 * stream. getCacheFolder recreates the folder whenever it is missing.
 */
package lottie.net;

import androidx.annotation.NonNull;

import com.airbnb.lottie.network.FileExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 网络缓存
 */
public final class LottieNetworkCache {
    @NonNull
    public final CacheProvider lottie;

    public LottieNetworkCache(@NonNull com.airbnb.lottie.c_2 lottie) {
        this.lottie = lottie;
    }

    /**
     * 组装缓存文件名
     *
     * @param url           文件名
     * @param extension     扩展名
     * @param incompleteExt 是否使用临时扩展名
     * @return 缓存文件名
     */
    public static String buildFileName(String url, @NonNull FileExtension extension, boolean incompleteExt) {
        return "lottie_cache_" + url.replaceAll("\\W+", "") + (incompleteExt ? extension.tempExtension() : extension.extension);
    }

    /**
     * 获取缓存文件夹
     *
     * @return 缓存文件夹
     */
    @NonNull
    public File getCacheFolder() {
        com.airbnb.lottie.c_2 lottie = (com.airbnb.lottie.c_2) this.lottie;

        File cacheDir = new File(lottie.a.getCacheDir(), "lottie_network_cache");
        // A plain file with the folder's name is deleted so the directory can be created in its
        // place.
        if (cacheDir.isFile()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.delete();
        }
        if (!cacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public File writeToCache(String fileKey, InputStream is, @NonNull FileExtension extension) throws IOException {
        // Writes under the temporary name, and the returned file keeps that name.
        String tempCacheFileName = buildFileName(fileKey, extension, true);
        File tempCacheFile = new File(getCacheFolder(), tempCacheFileName);
        try {
            OutputStream output = new FileOutputStream(tempCacheFile);
            try {
                byte[] buffer = new byte[1024];
                int read;
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((read = is.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            // The input stream is closed even when writing fails, so the caller hands it over with
            // this call.
            is.close();
        }
        return tempCacheFile;
    }
}
