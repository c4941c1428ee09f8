/*
 * Fires a named DOM CustomEvent on the document of the WebView's page, and does nothing for a null
 * WebView.
 */
package hybrid.bridge;

import android.webkit.WebView;

public final class JsDispatcher {
    public static void dispatchEvent(WebView webView, String eventName) {
        if (webView == null) {
            return;
        }
        webView.evaluateJavascript(
            "document.dispatchEvent(new CustomEvent('"
                + eventName +
                "'" +
                "));",
            null
        );
    }
}
