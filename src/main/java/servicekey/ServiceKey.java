package servicekey;

/**
 * The key a service of the service keeper is known by.
 */
public interface ServiceKey {
}
