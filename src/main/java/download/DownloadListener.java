/*
 * Two callbacks; only the failure carries data, the url and a message.
 */
package download;

/**
 * Result of a DownloadTask: the file is complete, or the download of url failed.
 */
public interface DownloadListener {
    void onSuccess();

    void onError(String url, String message);
}
