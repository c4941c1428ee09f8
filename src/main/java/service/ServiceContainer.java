/*
 * Maps each service interface to one implementation inside a single shared instance,
 * Holder.INSTANCE, which is created the first time Holder is used.
 */
package service;

import java.util.HashMap;

/** The SDK's service locator: one implementation per service interface. */
public final class ServiceContainer {
    public final HashMap<Class, Object> services = new HashMap<>();

    public static final class Holder {
        public static final ServiceContainer INSTANCE = new ServiceContainer();
    }

    public synchronized <T> void register(Class<T> type, T service) {
        // Registering the same type again replaces the earlier service.
        services.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> type) {
        // Returns null for a type that was never registered.
        return (T) services.get(type);
    }
}
