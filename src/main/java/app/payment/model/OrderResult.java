package app.payment.model;

/** The state of an order (query_order_info.htm). */
public class OrderResult {
    public String orderStatus;

    public boolean isSuccess() {
        return "SUCCESS".equals(orderStatus);
    }
}
