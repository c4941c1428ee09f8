/*
 * Mutable holder for one download: setters fill the URL, path, file and status. getDirPath returns
 * the file path itself rather than a folder.
 */
package com.netease.sdk.downloader;

import java.io.File;

/**
 * One download of DownloadTask: the URL, the file it is written to and the download status
 * (1003 done, 1005 failed).
 */
public class DLBean {
    private String realUrl;
    private String filePath;
    /**
     * The File and filePath are set separately, and nothing keeps them pointing at the same place.
     */
    private File file;
    private int status;

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** The path DownloadTask clears and whose parent it creates: the target file itself. */
    public String getDirPath() {
        return filePath;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
