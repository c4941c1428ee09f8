/*
 * Turns prompt() calls from a web page into handler calls: each message is parsed, its command is
 * mapped to a handler by HandlerRegistry, and the handler answers through a JsCallbackResponder
 * tied to the prompt's result.
 */
package app.bridge;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashSet;

import bridge.HandlerRegistry;

/** The payment SDK's JS bridge: the handlers whose calls still wait for an answer. */
public final class JsBridgeDispatcher {
    /**
     * A handler is added when its call starts; its responder also gets this dispatcher and the
     * handler.
     */
    public final HashSet<JsBridgeHandler> activeHandlers = new HashSet<>();
    public int progress;

    /**
     * A page call made through prompt(): message is the call as JSON (command, callbackId and the
     * handler's own fields). Returns false when it is no call of a registered command.
     */
    public boolean handlePrompt(WebView view, String message, String defaultValue, JsPromptResult result) {
        JSONObject task;
        try {
            task = new JSONObject(message);
        } catch (Exception e) {
            // A message that isn't JSON returns false so the caller can treat it as an ordinary
            // prompt.
            return false;
        }
        String command = task.optString("command");
        JsBridgeHandler handler = HandlerRegistry.create(command);
        if (handler == null) {
            return false;
        }
        activeHandlers.add(handler);
        // A missing callbackId goes on as the empty string optString returns.
        handler.handle(view, command, task, new JsCallbackResponder(result, view, this, handler, task.optString("callbackId")));
        return true;
    }

    public void onProgress(WebView view, int newProgress) {
        progress = newProgress;
    }
}
