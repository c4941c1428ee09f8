/*
 * Shows the order details for the "pay" controller before payment. Setup clears the controller's
 * showOrderInfo flag, binds the views into public fields, and requests the order info, passing the
 * page to OrderInfoUpdater as the response handler. The pay button moves on to PayingActivity and
 * closes this page. The detail row shows or hides an extra detail block, and back reports a user
 * abort through the controller.
 */
package com.netease.epay.sdk.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.RequestParamsBuilder;
import app.controller.ControllerRegistry;
import app.payflow.OrderInfoUpdater;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;

import result.PayResult;

public class OrderInfoActivity extends SdkActivity {

    public TextView amountView;
    public TextView handFeeView;
    public TextView nameView;
    public TextView platView;
    public TextView orderIdView;
    public TextView dateView;
    public TextView behaviorView;
    public TextView stateView;
    public TextView userNoteView;
    public View orderDetailView;
    public ImageView orderDetailIcon;
    public View payButton;
    public View detailView;


    @Override
    public final void initPage(Bundle savedInstanceState) {
        //初始化 controller
        PayController controller = (PayController) ControllerRegistry.get("pay");
        if (controller != null) {
            controller.showOrderInfo = false;
        } else {
            // finish only schedules the close, so the layout and the request below still run when
            // no controller exists.
            finish();
        }

        setContentView(R.layout.epaysdk_actv_order_info);
        amountView = findViewById(R.id.tv_order_amount);
        handFeeView = findViewById(R.id.tv_order_handfee);
        nameView = findViewById(R.id.tv_order_name);
        platView = findViewById(R.id.tv_order_plat);
        orderIdView = findViewById(R.id.tv_order_id);
        dateView = findViewById(R.id.tv_order_date);
        behaviorView = findViewById(R.id.tv_order_behavior);
        stateView = findViewById(R.id.tv_order_state);
        userNoteView = findViewById(R.id.tv_order_userNote);
        orderDetailView = findViewById(R.id.rl_order_detail);
        orderDetailIcon = findViewById(R.id.iv_order_detail);
        payButton = findViewById(R.id.btn_pay);
        // The pay button and the detail row share one listener, which tells them apart by view
        // identity.
        payButton.setOnClickListener(clickListener);
        detailView = findViewById(R.id.rl_detail);
        detailView.setOnClickListener(clickListener);
        HttpClient.requestWithLoading("query_order_info.htm", new RequestParamsBuilder().build(null), true, this, new OrderInfoUpdater(this));
    }

    @Override
    public final boolean shouldTintNavBar() {
        return false;
    }

    @Override
    public void back(View v) {
        PayController controller = (PayController) ControllerRegistry.get("pay");
        if (controller != null) {
            controller.deal(new PayResult(ErrorConstant.CUSTOM_CODE.USER_ABORT, this));
        }
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == payButton) {
                PayingActivity.startPayingActivity(OrderInfoActivity.this);
                // This page finishes after PayingActivity starts, so it does not stay behind the
                // payment page.
                OrderInfoActivity.this.finish();
            } else if (v == detailView) {
                // Only GONE counts as hidden: GONE turns visible with the hide icon, and any other
                // state, INVISIBLE included, turns GONE with the show icon.
                if (orderDetailView.getVisibility() == View.GONE) {
                    orderDetailView.setVisibility(View.VISIBLE);
                    orderDetailIcon.setImageResource(R.drawable.epaysdk_icon_orderinfo_hide);
                } else {
                    orderDetailView.setVisibility(View.GONE);
                    orderDetailIcon.setImageResource(R.drawable.epaysdk_icon_orderinfo_show);
                }


            }
        }
    };
}
