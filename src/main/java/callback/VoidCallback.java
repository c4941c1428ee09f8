/*
 * Callback with no argument, used to signal that something happened.
 */
package callback;

/**
 * A callback with no value.
 */
public interface VoidCallback {
    void call();
}
