/*
 * Forwards each result to the wrapped listener unchanged; with a null callback, results are
 * dropped instead of throwing.
 */
package legacy;

import app.pay.action.PayListener;
import result.PayResult2;

/** The host's pay listener as the flow's result listener: hands each result on to it. */
public final class LegacyPayAction implements PayListener {
    public final PayListener callback;

    public LegacyPayAction(PayListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(PayResult2 result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
