package webapi;

/**
 * The container's chrome-client side (progress, title, custom views), set on the WebView with
 * setIWebChromeClient.
 */
public interface WebChromeClientInterface {
}
