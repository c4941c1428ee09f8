package oblaza;

import java.util.ArrayList;

import l9.BridgeHandler;

public final class HandlerRegistry {
    public final ArrayList<BridgeHandler> handlers;

    public HandlerRegistry() {
        this.handlers = new ArrayList<>();
    }
}
