/*
 * Polls the static PayCallback.payFlowInfo for a merchant dispatcher URL on the main thread. start
 * posts run to a main-looper handler. run either loads a URL it finds into the result fragment and
 * sets stopped, or posts itself again 500 ms later while less than 5000 ms have passed since
 * startTime.
 */
package app.cardpay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.pay.PayResultFragment;

/**
 * Waits on the result page for the merchant's result page address of the paid order (the pay
 * answer's merchantWalletDispatcherUrl) and opens it there; gives up after 5 s.
 */
public final class PollTask implements Runnable {
    public final PayResultFragment fragment;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long startTime;
    public boolean stopped;

    public PollTask(PayResultFragment fragment) {
        this.fragment = fragment;
    }

    public void start() {
        handler.post(this);
    }

    @Override
    public void run() {
        // Setting stopped from outside makes any post that is still queued end here without
        // loading.
        if (stopped) {
            return;
        }
        String url = PayCallback.payFlowInfo == null ? null : PayCallback.payFlowInfo.merchantWalletDispatcherUrl;
        if (!TextUtils.isEmpty(url)) {
            stopped = true;
            fragment.loadWebUrl(url);
        } else if (System.currentTimeMillis() - startTime < 5000) {
            // When neither branch applies the chain simply ends, and the page keeps whatever it
            // already shows.
            handler.postDelayed(this, 500);
        }
    }
}
