package webapi;

/**
 * Told when the WebView's back/forward history changes.
 */
public interface BackForwardListener {
}
