/*
 * Result callback that ignores the hook it is built with and discards every result it receives.
 */
package app.jsbridge;

import app.bridge.ResultCallback;

import hybrid.bridge.HybridResponse;

public final class EmptyCallback implements ResultCallback {

    public EmptyCallback(BridgeRegistry.BridgeHook hook) {
    }

    @Override
    public final void onResult(HybridResponse hybridResponse) {
    }
}
