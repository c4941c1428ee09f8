/*
 * Static map from bridge name to handler class. The upgrade and closeWebviewResult entries are
 * added when RegistryHolder.instance is first created, and they replace any entries of the same
 * name registered earlier.
 */
package app.jsbridge;

import java.util.HashMap;

public final class BridgeRegistry {

    public static void register(Class handler, String name) {
        handlers.put(name, handler);
    }

    public static final HashMap handlers = new HashMap();

    public BridgeRegistry() {
        handlers.put("upgrade", UpgradeHandler.class);
        handlers.put("closeWebviewResult", CloseWebviewHandler.class);
    }

    public interface BridgeHook {
    }

    public static final class RegistryHolder {
        public static final BridgeRegistry instance = new BridgeRegistry();
    }

}
