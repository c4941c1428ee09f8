package webapi;

/**
 * The WebView-client side of the container (page start/finish, errors, URL routing).
 */
public interface WebViewClientInterface {

    /** The container told about the WebView client's events. */
    interface WebViewClientListener {
    }
}
