/*
 * getOaid reports its result through the callback instead of returning a value.
 */
package oaid;

/** A device-maker's source of the OAID. */
public interface OaidProvider {
    void getOaid(OaidCallback callback);

    boolean isSupported();
}
