/*
 * Static registry only. A plain HashMap is not thread-safe, so every access relies on holding
 * LOCK.
 */
package registry;

import java.util.HashMap;
import java.util.Map;

import app.config3.ConnectInstance;

/**
 * The connect instances by name ("DEFAULT_INSTANCE" is the one ConnectInstance.getInstance hands out), read and
 * written under LOCK.
 */
public final class ConfigHolder {
    public static final Object LOCK = new Object();
    public static final Map<String, ConnectInstance> INSTANCES = new HashMap<>();
}
