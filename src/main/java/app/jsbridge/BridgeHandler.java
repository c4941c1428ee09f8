/*
 * Contract for a named JS bridge action: it receives a context and JSON data and reports its
 * outcome through a result callback.
 */
package app.jsbridge;

import android.content.Context;

import app.bridge.ResultCallback;

import org.json.JSONObject;

/**
 * JS 传过来的桥梁
 */
public interface BridgeHandler {

    void handle(Context context, String handlerName, JSONObject data, ResultCallback callback);

}
