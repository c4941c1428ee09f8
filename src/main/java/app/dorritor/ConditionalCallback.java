/*
 * Adapts a no-argument callback to a boolean one: the wrapped callback runs only when the flag is
 * true, and false is ignored.
 */
package app.dorritor;

import callback.VoidCallback;
import callback.BooleanCallback;

public final class ConditionalCallback implements BooleanCallback {

    public final VoidCallback callback;

    public ConditionalCallback(VoidCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void call(boolean flag) {
        if (flag) {
            callback.call();
        }
    }

}
