/*
 * Downloads a resource zip described by a ZipResBean on the shared DownloadThreadPool executor,
 * checks its MD5 and unpacks it into a folder named after the expected MD5. downloadAndUnzip
 * builds a per-call zip path and queues a DownloadTask. The task's listener calls unzipOnlineFile
 * on success and removes a mismatched file on error. unzipOnlineFile reports the outcome through
 * the callback and deletes the zip in each branch. On an MD5 mismatch it re-enters
 * downloadAndUnzip while the bean's retry count lasts.
 */
package com.netease.sdk.utils;

import android.text.TextUtils;

import com.netease.sdk.downloader.DLBean;
import com.netease.sdk.idInterface.IPatchBean;

import java.io.File;

import download.DownloadListener;
import download.DownloadTask;
import download.DownloadThreadPool;

import logging.Logger2;

import report.ErrorReporter;

import resource.ZipResCallback;

import util.FileUtil;
import util.ZipUtil;

public final class DownloadAndZipResUtil {

    /**
     * Marker type with no methods; unzipOnlineFile casts any non-null callback to ZipResCallback,
     * so a non-null callback must also be of that type.
     */
    public interface UnzipCallback{
    }

    public static class ZipResBean implements IPatchBean {

        /**
         * Expected MD5 of the zip; it also names the zip file and the unpack folder under
         * resRootDir.
         */
        public String newMd5;
        /**
         * Joined to file names by plain concatenation, so it must end with a path separator.
         */
        public String resRootDir;
        public String oldMd5;
        public String downloadUrl;
        /**
         * Extra downloads allowed after an MD5 mismatch; each retry decrements it, so 2 gives up
         * to three downloads in all.
         */
        public int retryTime = 0;
    }

    public static void downloadAndUnzip(ZipResBean zipBean, UnzipCallback callback) {
        // An empty URL makes the call a no-op: nothing is downloaded and the callback is never
        // invoked.
        if (!TextUtils.isEmpty(zipBean.downloadUrl)) {
            // 确保下载线程池已初始化
            if (DownloadThreadPool.instance == null) {
                synchronized (DownloadThreadPool.class) {
                    if (DownloadThreadPool.instance == null) {
                        DownloadThreadPool.instance = new DownloadThreadPool();
                    }
                }
            }
            // The name joins the expected MD5 with the current time in milliseconds, so each call
            // writes to its own file and two downloads of the same MD5 do not share a path.
            final String zipPath = zipBean.resRootDir + zipBean.newMd5 + "_" + System.currentTimeMillis() + ".zip";
            File zipFile = new File(zipPath);
            // A file already at this path with the right MD5 ends the call without downloading or
            // calling back; one with a wrong MD5 is deleted first.
            if (zipFile.exists()) {
                String fileMd5 = FileUtil.getMd5(zipFile);
                if (TextUtils.equals(zipBean.newMd5, fileMd5)) {
                    return;
                } else {
                    zipFile.delete();
                }
            }
            if (DownloadThreadPool.instance == null) {
                synchronized (DownloadThreadPool.class) {
                    if (DownloadThreadPool.instance == null) {
                        DownloadThreadPool.instance = new DownloadThreadPool();
                    }
                }
            }
            String downloadUrl = zipBean.downloadUrl;
            final ZipResBean bean = zipBean;
            final UnzipCallback unzipCallback = callback;
            // On success the finished file is handed to unzipOnlineFile together with the same
            // bean and callback.
            DownloadListener listener = new DownloadListener() {
                @Override
                public void onSuccess() {
                    unzipOnlineFile(bean, zipPath, unzipCallback);
                }

                @Override
                public void onError(String filePath, String e) {
                    Logger2.error("DownloadAndZipResUtil", "download error:" + filePath + e);
                    ErrorReporter.report("", filePath, e);
                    // Only a file whose MD5 differs from newMd5 is removed here; the callback is
                    // not told about the download error.
                    File warnFile = new File(zipPath);
                    // md5校验不一致时删除文件
                    if (warnFile.exists() && !TextUtils.equals(FileUtil.getMd5(warnFile), bean.newMd5)) {
                        warnFile.delete();
                    }
                }
            };
            DLBean dlBean = new DLBean();
            dlBean.setFilePath(zipPath);
            dlBean.setRealUrl(downloadUrl);
            Logger2.info("DownloadManager", "" + downloadUrl);
            // The download runs asynchronously, so this method returns before the zip exists.
            DownloadThreadPool.executor.execute(new DownloadTask(dlBean, listener));
        }
    }

    /**
     * Static synchronized, so unpacking for all beans is serialized on the class lock; a retry
     * started from here calls downloadAndUnzip while that lock is held.
     */
    private static synchronized void unzipOnlineFile(ZipResBean onlineFile, String zipPath,
                                 UnzipCallback listener) {
        File file = new File(zipPath);
        String Md5 = FileUtil.getMd5(file);
        Logger2.info("DownloadAndZipResUtil",
                "processZip download Md5: " + Md5 + "; check md5:" + onlineFile.newMd5 + "; zipFile: " + file
                        .getAbsolutePath());
        // A file whose MD5 cannot be read gives an empty value, which takes the mismatch branch
        // but is not reported.
        if (!TextUtils.isEmpty(Md5) && Md5.equals(onlineFile.newMd5)) {
            // Target folder is resRootDir + newMd5 + separator; if it already exists the unzip is
            // skipped and the call counts as a success.
            String dir = onlineFile.resRootDir + onlineFile.newMd5 + File.separator;
            String errorMsg = null;
            try {
                File unZipDir = new File(dir);
                if (!unZipDir.exists()) {
                    ZipUtil.unzip(zipPath, dir);
                } else {
                    Logger2.info("DownloadAndZipResUtil", "文件夹已存在不用再解压!" + onlineFile.newMd5);
                }
                Logger2.info("DownloadAndZipResUtil", onlineFile.newMd5 + "");
            } catch (Exception e) {
                Logger2.error("DownloadAndZipResUtil", "unzip exception:" + e);
                errorMsg = zipPath + e.toString();
            } finally {
                // 解压失败由下面的失败分支处理
                if (errorMsg == null) {
                    if (listener != null) {
                        ZipResCallback b = (ZipResCallback) listener;
                        b.onComplete();
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            if (errorMsg != null) {
                if (listener != null) {
                    // The partial folder is removed so a later call does not take it for a
                    // finished unpack at the exists check above.
                    FileUtil.deleteDir(new File(dir));
                    ZipResCallback zipCallback = (ZipResCallback) listener;
                    Logger2.error("DownloadAndZipResUtil", "解压失败! 文件名: " + zipPath);
                    ErrorReporter.report(!TextUtils.isEmpty(errorMsg) && errorMsg.contains("No space left on device") ? ""
                            : "", zipCallback.resBean.downloadUrl, errorMsg);
                }
                if (file.exists()) {
                    file.delete();
                }
            }
        } else {
            if (!TextUtils.isEmpty(Md5)) {
                ErrorReporter.report("", onlineFile.downloadUrl, Md5);
                Logger2.error("DownloadAndZipResUtil", "");
            }
            if (file.exists()) {
                file.delete();
            }
            // Only an MD5 mismatch is retried; unzip failures are not.
            if (onlineFile.retryTime > 0) {
                onlineFile.retryTime--;
                downloadAndUnzip(onlineFile, listener);
            }
        }
    }

}
