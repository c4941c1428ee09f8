/*
 * One-method URL hook; returning false leaves the navigation to others.
 */
package bridge;

/**
 * A URL handler of the container: given the chance to take a navigation (by scheme, or in the
 * registered list); returns true when it handled it.
 */
public interface BridgeHandler {
    boolean handle();
}
