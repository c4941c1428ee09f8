package app.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * JavaScript 桥接处理器
 * 用于处理 JavaScript 端发起的调用，并返回结果给 JavaScript
 */
public interface JsBridgeHandler {
    /**
     * 处理 JavaScript 端发起的桥接调用
     * @param webView WebView 实例
     * @param callback 返回结果给 JavaScript 的回调
     */
    void handle(WebView webView, String command, JSONObject task, JsCallbackResponder callback);
}
