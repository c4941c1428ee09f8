/*
 * Lifecycle contract: initialize comes before services are registered and destroy comes last;
 * register and unregister may throw.
 */
package servicekeeper;

/**
 * Holds the IPC services of a process (observables, locks) from register to unregister.
 */
public interface ServiceKeeperController {
    void initialize();

    void destroy();

    void register(Object service) throws Exception;

    void unregister(Object service) throws Exception;
}
