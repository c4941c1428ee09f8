/*
 * Pay option variant whose only override is a fixed title.
 */
package app.payment.model;

public final class LargePayOption extends BasePayOption {

    @Override
    public final String getTitle() {
        return "大额支付";
    }
}
