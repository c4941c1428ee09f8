/*
 * Result callback handed to bridge handlers: onSuccess carries a value of any type and onError
 * carries a message.
 */
package oblaza;

public interface SchemeCallback {
    <T> void onSuccess(T arg1);
    void onError(String arg1);
}
