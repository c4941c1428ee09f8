/*
 * Typed JS-bridge handler: paramType tells the router which class to parse the JSON params into,
 * handle replies through the callback, and AliasProvider adds extra call names.
 */
package bridge;

import java.util.Set;

import oblaza.SchemeCallback;

/**
 * Handler of one JS-bridge call name (registered with WebProtocolRouter.registerHandler): the
 * call's JSON params are parsed into paramType() and passed to handle with the reply callback.
 */
public interface BridgeEventHandler<T> {
    Class<T> paramType();

    void handle(T param, SchemeCallback callback);

    /** A handler that also answers to other call names. */
    interface AliasProvider {
        Set<String> aliases();
    }
}
