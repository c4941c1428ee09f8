/*
 * A Runnable that takes the shared registry's callback list and calls onFailure on every callback
 * in list order.
 */
package app.callback;

import callback.CallbackRegistry;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.Iterator;

public final class CallbackFlushTask implements Runnable {
  @Override
  public final void run() {
    ArrayList callbacks = CallbackRegistry.Companion.getShared().getCallbacks();
    Iterator it = callbacks.iterator();
    while (it.hasNext()) {
      ((ResultCallback) it.next()).onFailure();
    }
    // Clearing after the loop empties the list, so a later flush does not call the same callbacks
    // again.
    callbacks.clear();
  }
}
