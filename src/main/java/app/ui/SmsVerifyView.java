/*
 * Lets the request state switch a page's confirm button on or off.
 */
package app.ui;

/** A pay page whose confirm button follows the request state. */
public interface SmsVerifyView {
    void setDoneEnabled(Boolean enabled);
}
