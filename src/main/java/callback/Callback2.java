/*
 * Generic callback: call receives one value of the declared type.
 */
package callback;

/**
 * A callback handed one value.
 */
public interface Callback2<T> {
    void call(T obj);
}
