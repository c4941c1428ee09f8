/*
 * Immutable holder for one ShortPwdFragment reference, with no behavior.
 */
package app.cardpay;

import app.pay.ShortPwdFragment;

public final class ModelWrapper {

    public final ShortPwdFragment model;

    public ModelWrapper(ShortPwdFragment model) {
        this.model = model;
    }
}
