/*
 * Contract a host class implements so the SDK can call init on it.
 */
package messenger;

/**
 * The host app's messenger for the payment SDK, loaded by name (InitMessengerHandler):
 * "<package>.MessengerForSDK" with a no-argument constructor.
 */
public interface SdkMessenger {
    void init();
}
