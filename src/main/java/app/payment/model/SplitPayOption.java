/*
 * Pay option that replaces both the title and the label with fixed strings.
 */
package app.payment.model;

public final class SplitPayOption extends BasePayOption {

    @Override
    public final String getTitle() {
        return "分次付款";
    }

    @Override
    public final String getLabel() {
        return "大额支付专享";
    }
}
