/*
 * Single global mutable switch, true by default and writable by any code.
 */
package app.config2;

public final class FeatureFlags {
    public static boolean enabled = true;
}
