/*
 * Discards both success values and error messages, for calls whose outcome nobody reads.
 */
package oblaza;

public final class NoOpCallback implements SchemeCallback {
    @Override
    public final void onSuccess(Object arg0) {
    }

    @Override
    public final void onError(String arg0) {
    }
}
