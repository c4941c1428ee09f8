/*
 * The success counterpart of the failure flush: it calls onSuccess on each callback in the shared
 * registry's list, then clears that list.
 */
package app.callback;

import callback.CallbackRegistry;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.Iterator;

public final class SuccessFlushTask implements Runnable {
    @Override
    public final void run() {
        CallbackRegistry inst = CallbackRegistry.Companion.getShared();
        ArrayList callbacks = inst.getCallbacks();

        // The call sits in the loop's update clause, so the body is empty and next() runs once for
        // each element after every hasNext check.
        for (Iterator it = callbacks.iterator(); it.hasNext(); ((ResultCallback) it.next()).onSuccess()) {
        }

        callbacks.clear();
    }
}
