/*
 * Holds one immutable service id; the no-argument constructor sets it to null.
 */
package service;

/**
 * A service's configuration: its unique id.
 */
public class ServiceConfig<Session> {
    public final String serviceUniqueId;

    public ServiceConfig() {
        this(null);
    }

    public ServiceConfig(String serviceUniqueId) {
        this.serviceUniqueId = serviceUniqueId;
    }
}
