package keeper;

/**
 * Listens to an IPC client of the service keeper.
 */
public interface ServiceKeeper {
    /** The listener of the service with this unique id, or null. */
    ServiceListener findListener(String uniqueId);
}
