/*
 * One callback carrying the WebView's new scroll offsets and the previous ones.
 */
package webapi;

/**
 * Receives the WebView's scroll changes (DefaultWebView drives its lite navigation bar with it).
 */
public interface ScrollChangeListener {
    void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
