package app.cardpay;

import app.pay.PayPasswordFragment;

/**
 * Holds a reference to the pay password fragment.
 */
public final class PayDataHolder {

    /**
     * A plain reference; the holder has no behavior of its own.
     */
    public final PayPasswordFragment viewModel;

    public PayDataHolder(PayPasswordFragment viewModel) {
        this.viewModel = viewModel;
    }
}
