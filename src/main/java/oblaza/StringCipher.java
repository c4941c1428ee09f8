/*
 * HashMap semantics apply: a later put with the same key replaces the earlier handler.
 */
package oblaza;

import java.util.HashMap;

import bridge.BridgeHandler;

/**
 * URL handlers of the container keyed by scheme or path (DefaultWebView.registerHandle).
 */
public final class StringCipher {
    public final HashMap<String, BridgeHandler> handlers = new HashMap<>();
}
