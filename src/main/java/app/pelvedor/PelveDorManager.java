/*
 * Lazily created singleton that tracks the activities of an aggregate payment flow and the pay
 * client whose result is pending. When resultCallback fires, it finishes each tracked activity
 * that is still alive, newest first, and clears the list. It then forwards a non-null result to
 * the client's own callback and drops the client, so a further result reaches no client until a
 * new one is set.
 */
package app.pelvedor;

import android.app.Activity;

import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PelveDorManager {
    public static PelveDorManager instance;
    public NEPAggregatePay payClient;
    /**
     * Raw list that the callback reads as WeakReference entries, so every element must be a
     * WeakReference to an Activity or the array copy fails. Weak references let tracked activities
     * be collected.
     */
    public final ArrayList activities = new ArrayList();
    // Finishes every tracked activity, then forwards the result to the pending pay request
    public final NEPAggregatePayCallback resultCallback = new NEPAggregatePayCallback() {
        @Override
        public final void onResult(NEPAggregatePayResult nEPPelveDorResult) {
            PelveDorManager pelveDorManager = PelveDorManager.this;
            ArrayList arrayList = pelveDorManager.activities;
            WeakReference[] weakReferenceArr = (WeakReference[]) arrayList.toArray(new WeakReference[0]);
            int length = weakReferenceArr.length;
            // Walking from the end finishes the last added activity first; tracked A, B, C finish
            // as C, B, A. Entries already collected, finishing or destroyed are skipped.
            for (int i = length - 1; i >= 0; i--) {
                Activity activity = (Activity) weakReferenceArr[i].get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
            }
            arrayList.clear();
            NEPAggregatePay nEPPelveDor = pelveDorManager.payClient;
            if (nEPPelveDor != null && nEPPelveDorResult != null) {
                // An exception from the client's callback is only printed, so payClient is still
                // cleared afterwards.
                try {
                    nEPPelveDor.callback.onResult(nEPPelveDorResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            pelveDorManager.payClient = null;
        }
    };

    public static PelveDorManager getInstance() {
        // Double-checked creation: the check inside the lock stops two threads that both saw null
        // from each creating an instance.
        if (instance == null) {
            synchronized (PelveDorManager.class) {
                if (instance == null) {
                    instance = new PelveDorManager();
                }
            }
        }
        return instance;
    }
}
