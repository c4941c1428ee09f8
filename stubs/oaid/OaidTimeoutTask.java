// Stand-in for the OAID request timeout (oaid.OaidTimeoutTask) of the MSA OAID SDK glue, which is not served.
// When the request has not answered in time, the queued callbacks get whatever OAID is known.
package oaid;

import privacy.InfoCallback;

public final class OaidTimeoutTask implements Runnable {
    private final InfoCallback callback;

    public OaidTimeoutTask(InfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        OaidHelper helper = OaidHelper.Holder.instance;
        if (helper.requesting) {
            helper.finish(helper.oaid);
        }
    }
}
