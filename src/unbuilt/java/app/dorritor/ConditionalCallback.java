package app.dorritor;

import callback.ActionCallback;
import callback.BooleanCallback;

/**
 * Runs the action only when the flag is true. A false flag is dropped silently.
 */
public final class ConditionalCallback implements BooleanCallback {

    public final ActionCallback callback;

    public ConditionalCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void call(boolean flag) {
        if (flag) {
            callback.call();
        }
    }

}
