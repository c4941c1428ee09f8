/*
 * Thin front over BridgeRegistry: register adds a command, and create looks the command up and
 * builds a new handler instance on each call.
 */
package bridge;

import app.bridge.JsBridgeHandler;
import app.jsbridge.BridgeRegistry;

/**
 * The payment SDK's page calls, command name -> the handler class that answers it: the SDK's one
 * registry, app.jsbridge.BridgeRegistry (its own entries, verifyIdentity from Epay, and what the
 * pages register here).
 */
public final class HandlerRegistry {

    public static void register(Class<? extends JsBridgeHandler> handlerClass, String command) {
        BridgeRegistry.register(handlerClass, command);
    }

    /** A new handler for the command, or null when none is registered. */
    public static JsBridgeHandler create(String command) {
        // Reading the holder's static field makes the JVM initialize RegistryHolder before
        // handlers is read.
        BridgeRegistry.RegistryHolder.instance.getClass();
        Object c = command == null ? null : BridgeRegistry.handlers.get(command);
        // A null command, a missing entry, a value that is not a Class, or a class outside
        // JsBridgeHandler all give null.
        if (!(c instanceof Class) || !JsBridgeHandler.class.isAssignableFrom((Class<?>) c)) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; any failure while creating the handler
            // also gives null.
            return (JsBridgeHandler) ((Class<?>) c).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
