/*
 * Exposes a single static, mutable SharedHolder slot, null until something assigns it.
 */
package app.holder;

public final class SharedHolder {
    public static SharedHolder instance;
}
