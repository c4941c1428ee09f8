package bridge;

import java.util.HashMap;

import app.bridge.JsBridgeHandler;

/** The payment SDK's page calls: command name -> the handler class that answers it. */
public final class HandlerRegistry {
    public static final HashMap<String, Class<? extends JsBridgeHandler>> handlers = new HashMap<>();

    public static void register(Class<? extends JsBridgeHandler> handlerClass, String command) {
        handlers.put(command, handlerClass);
    }

    /** A new handler for the command, or null when none is registered. */
    public static JsBridgeHandler create(String command) {
        Class<? extends JsBridgeHandler> c = command == null ? null : handlers.get(command);
        if (c == null) {
            return null;
        }
        try {
            return c.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
