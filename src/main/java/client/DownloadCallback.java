package client;

/**
 * Told about downloads the page starts (WebViewContainer.setDownloadListener).
 */
public interface DownloadCallback {
}
