/*
 * Holds a growable list of bridge handlers, which starts empty.
 */
package oblaza;

import java.util.ArrayList;

import bridge.BridgeHandler;

public final class HandlerRegistry {
    public final ArrayList<BridgeHandler> handlers;

    public HandlerRegistry() {
        this.handlers = new ArrayList<>();
    }
}
