// Stand-in for the OAID SDK result callback (oaid.OaidCallback) used by ASMPrivacyUtil.getOaid:
// stores the answer in result[0] and releases the waiting thread.
package oaid;

import java.util.concurrent.CountDownLatch;

import privacy.InfoCallback;

public final class OaidCallback implements InfoCallback {
    private final String[] result;
    private final CountDownLatch latch;

    public OaidCallback(String[] result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onInfo(String info) {
        if (info != null) {
            result[0] = info;
        }
        latch.countDown();
    }
}
