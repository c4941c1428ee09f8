/*
 * Result callback that fills the order-info screen's text views from an order response. success
 * casts the parsed object to OrderResult, the same class targetResponseClass returns.
 */
package app.payflow;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.pay.ui.OrderInfoActivity;

import app.flow.BaseResult;
import app.payment.model.OrderResult;

public final class OrderInfoUpdater extends BaseResult {
    public final OrderInfoActivity activity;
    public OrderInfoUpdater(OrderInfoActivity activity) {
        this.activity = activity;
    }

    /** The answer is the order (OrderResult). */
    @Override
    public Class targetResponseClass() {
        return OrderResult.class;
    }

    @Override
    public final void success(FragmentActivity fragmentActivity, Object obj) {
        OrderResult orderResult = (OrderResult) obj;
        OrderInfoActivity orderInfoActivity = this.activity;
        // orderResult.order must be non-null. Each view shows its field exactly as the server sent
        // it, with no formatting.
        orderInfoActivity.amountView.setText(orderResult.order.orderAmount);
        // The fee follows a fixed Chinese handling-fee label and a yen sign; for example, a
        // handFee of 1.00 shows the label followed by ¥ 1.00.
        orderInfoActivity.handFeeView.setText("手续费： ¥ " + orderResult.order.handFee);
        orderInfoActivity.nameView.setText(orderResult.order.orderName);
        orderInfoActivity.platView.setText(orderResult.order.platformName);
        orderInfoActivity.orderIdView.setText(orderResult.order.orderId);
        orderInfoActivity.dateView.setText(orderResult.order.orderTime);
        orderInfoActivity.behaviorView.setText(orderResult.order.behavior);
        orderInfoActivity.userNoteView.setText(orderResult.order.userNotes);
        orderInfoActivity.stateView.setText(orderResult.order.orderStatusDesc);
    }
}
