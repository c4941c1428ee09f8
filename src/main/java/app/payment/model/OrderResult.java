/*
 * Parsed order-state answer: orderStatus decides success, and Order keeps the detail fields as the
 * server's strings.
 */
package app.payment.model;

/** The state of an order (query_order_info.htm). */
public class OrderResult {
    public String orderStatus;
    /** The order's details (the order-info page). */
    public Order order;

    public static class Order {
        public String orderAmount;
        public String handFee;
        public String orderName;
        public String platformName;
        public String orderId;
        public String orderTime;
        public String behavior;
        public String userNotes;
        public String orderStatusDesc;
    }

    public boolean isSuccess() {
        // Exact match only: a null status or any other value counts as not successful.
        return "SUCCESS".equals(orderStatus);
    }
}
