package app.bridge;

import java.util.HashSet;

/** The payment SDK's JS bridge: the handlers whose calls still wait for an answer. */
public final class JsBridgeDispatcher {
    public final HashSet<JsBridgeHandler> activeHandlers = new HashSet<>();
}
