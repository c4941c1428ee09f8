/*
 * Receives a HybridResponse; JsCallbackResponder implements it to answer JavaScript.
 */
package app.bridge;

import hybrid.bridge.HybridResponse;

public interface ResultCallback {
    void onResult(HybridResponse response);
}
