package keeper;

import servicekey.ServiceKey;

/**
 * A listener a service keeper holds for one of its services.
 */
public interface ServiceListener<ServiceUniqueId extends ServiceKey> {
}
