package app.cardpay;

public final class FailureCallbackTask implements Runnable {
    public final NetworkCallback host;

    public FailureCallbackTask(NetworkCallback host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // Passes null to onError, so no error detail reaches the receiver.
        this.host.host.details.onError(null);
    }
}
