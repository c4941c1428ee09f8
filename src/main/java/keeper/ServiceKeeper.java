package keeper;

/**
 * Listens to an IPC client of the service keeper.
 */
public interface ServiceKeeper {
}
