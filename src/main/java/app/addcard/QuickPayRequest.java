/*
 * Payload placed in PayResult.obj for the card controller, holding the quick-pay id, phone and
 * whether the short password was set (autoSign).
 */
package app.addcard;

public final class QuickPayRequest {
    public String quickPayId;
    public String mobilePhone;
    public boolean autoSign;

    public QuickPayRequest() {

    }

    public QuickPayRequest(String quickPayId) {
        this.quickPayId = quickPayId;
    }
}
