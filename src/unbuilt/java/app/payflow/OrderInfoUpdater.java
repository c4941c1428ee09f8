package app.payflow;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.pay.ui.OrderInfoActivity;

import app.flow.BaseResult;
import app.payment.model.OrderResult;

/**
 * Fills the order detail screen from an OrderResult. The obj argument must be an OrderResult, or
 * the cast fails.
 */
public final class OrderInfoUpdater extends BaseResult {
    public final OrderInfoActivity activity;
    public OrderInfoUpdater(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void success(FragmentActivity fragmentActivity, Object obj) {
        OrderResult orderResult = (OrderResult) obj;
        OrderInfoActivity orderInfoActivity = this.activity;
        orderInfoActivity.tvAmount.setText(orderResult.order.orderAmount);
        // Only the hand fee gets a label and currency prefix. The other fields are shown exactly
        // as the server sends them.
        orderInfoActivity.tvHandFee.setText("手续费： ¥ " + orderResult.order.handFee);
        orderInfoActivity.tvName.setText(orderResult.order.orderName);
        orderInfoActivity.tvPlateForm.setText(orderResult.order.platformName);
        orderInfoActivity.tvOrderId.setText(orderResult.order.orderId);
        orderInfoActivity.tvTime.setText(orderResult.order.orderTime);
        orderInfoActivity.tvTradeType.setText(orderResult.order.behavior);
        orderInfoActivity.tvComment.setText(orderResult.order.userNotes);
        orderInfoActivity.tvStatus.setText(orderResult.order.orderStatusDesc);
    }
}
