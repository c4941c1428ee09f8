// The OAID providers' result callback (oaid.OaidCallback): app/identifier's providers call onSuccess/onFailure,
// ASMPrivacyUtil.getOaid builds it on a one-slot result array and a latch it waits on.
package oaid;

import java.util.concurrent.CountDownLatch;

public final class OaidCallback {
    /**
     * One-slot array shared with the waiting caller. Only onSuccess writes it, and only with a
     * non-null id.
     */
    private final String[] result;
    private final CountDownLatch latch;

    public OaidCallback(String[] result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }

    /**
     * A null id still counts the latch down, which leaves the slot at whatever value the caller
     * set beforehand.
     */
    public void onSuccess(String oaid) {
        if (oaid != null) {
            result[0] = oaid;
        }
        latch.countDown();
    }

    /**
     * Failure counts down as well, so the waiter is released on either outcome.
     */
    public void onFailure() {
        latch.countDown();
    }
}
