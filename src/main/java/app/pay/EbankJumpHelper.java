/*
 * Drives the jump from the pay flow into online banking for one fragment and its pay parameters.
 * handle() picks a path by pay type. Type 4 opens the stored schema URL once. Type 3 registers a
 * local-broadcast SchemaReceiver and fires a schema query whose answer arrives through that
 * receiver. Any other type, or type 4 without a schema URL, opens the H5 bank page through the
 * controller registry. Both schema paths end in postResumeTask, which sets schemaJumped and queues
 * a delayed DelayedResumeTask, while checkPayPending acts only while payPending is true and clears
 * it after sending one order query.
 */
package app.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.cardpay.ContextHolder;
import app.cardpay.DelayedResumeTask;
import app.cardpay.EbankSchemaQuery;
import app.cardpay.EbankSchemaReceiver;
import app.cardpay.PayResultHandler2;
import app.controller.ControllerRegistry;
import app.flow.FlowController;
import app.payment.model.CachedPayInfo;
import app.payment.model.OrderResult;
import app.request.LoadingManager;
import result.PayResult;
import app.session.SessionState;
import app.sms.SmsParams;
import app.toast.CustomerToast;

import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.FragmentTracker;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.SmsRequestHelper;

import org.json.JSONObject;

/**
 * 网银跳转状态管理。
 */
public final class EbankJumpHelper {

    /** 宿主 fragment，用于获取 activity。 */
    public final Fragment fragment;
    /**
     * Source of the pay type, bank id, H5 URL and schema jump URL read by the jump paths below.
     */
    public final CachedPayInfo.EbankInfo.PayParams payParams;

    /**
     * Set by postResumeTask; on pay type 4 it stops a second handle() call from opening the schema
     * URL again, and the early return there still skips the H5 page.
     */
    public boolean schemaJumped = false;
    /**
     * Read and cleared by checkPayPending; while it is false that method does nothing.
     */
    public boolean payPending = false;
    /**
     * Null until the first type 3 handle() call with a context; after that the same receiver is
     * reused, so repeat taps do not register it twice.
     */
    public SchemaReceiver schemaReceiver;

    public EbankJumpHelper(Fragment fragment, CachedPayInfo.EbankInfo.PayParams payParams) {
        this.fragment = fragment;
        this.payParams = payParams;
    }

    /** 存在待确认的支付时静默查单：成功则结束支付并 toast 提示。 */
    public void checkPayPending(FragmentActivity activity) {
        if (payPending) {
            // Queries the order for SessionState.orderId; payPending is cleared right after
            // send(), not inside the callback, so a second call does not start another query
            // whatever the result is.
            SmsRequestHelper smsHelper = SmsRequestHelper.obtain(new SmsParams(SessionState.orderId));
            smsHelper.activity = activity;
            smsHelper.send(new IReceiver() {
                @Override
                public void onSuccess(Object result) {
                    // Only a successful order ends the flow; any other result leaves the page as
                    // it is and shows nothing.
                    if (((OrderResult) result).isSuccess()) {
                        // Hands the result to the registered "pay" controller if there is one;
                        // otherwise it finishes the activity and ends the flow through
                        // FlowController with the same code.
                        BaseController controller = (BaseController) ControllerRegistry.get("pay");
                        if (controller != null) {
                            controller.deal(new PayResult(activity, "000000", null));
                        } else {
                            activity.finish();
                            FlowController.finishWithError("000000", null);
                        }
                        // The toast text comes from the epaysdk_pay_success string resource, and
                        // show() is skipped when CustomerToast yields no Toast.
                        Toast toast = (Toast) CustomerToast.make(activity,
                                activity != null ? activity.getResources().getString(R.string.epaysdk_pay_success) : null,
                                true).toast;
                        if (toast != null) {
                            toast.show();
                        }
                    }
                }
            });
            payPending = false;
        }
    }

    /** 延迟 1.5 秒投递 DelayedResumeTask，并标记已跳转。 */
    public void postResumeTask() {
        // Queues a DelayedResumeTask for this helper 1500 ms later on the fragment's activity,
        // then marks the schema as jumped so type 4 won't open it again.
        FragmentTracker.postDelayedWithTag(fragment.getActivity(), new DelayedResumeTask(this), 1500);
        schemaJumped = true;
    }

    /**
     * 网银跳转主入口：
     *  - payType=4：有 schema 地址时跳转（只跳一次）；
     *  - payType=3：注册 schema 查询广播、查询 schema 并显示 loading；
     *  - 其他：打开网银 H5 页面。
     */
    public void handle(Context context) {
        FragmentActivity activity = fragment.getActivity();
        // Type 4 with an empty schema URL does not return here, so it falls through to
        // openOnlineBank() at the end.
        if (payParams.getPayType() == 4) {
            if (!TextUtils.isEmpty(payParams.sdk$SchemaJumpUrl)) {
                // Once jumped, further calls return without opening anything, not even the H5
                // page.
                if (!schemaJumped) {
                    AppUtils.openUri(activity, payParams.sdk$SchemaJumpUrl, false);
                    postResumeTask();
                }
                return;
            }
        } else if (payParams.getPayType() == 3) {
            // The receiver is registered on the application context's LocalBroadcastManager and
            // filtered to the schema query action only.
            if (context != null && schemaReceiver == null) {
                schemaReceiver = new SchemaReceiver(this);
                LocalBroadcastManager.getInstance(context.getApplicationContext())
                        .registerReceiver(schemaReceiver, new IntentFilter("com.netease.epaysdk.EBANK_SCHEMA_QUERY"));
            }
            // Loading is shown even when context is null and no query is sent; SchemaReceiver
            // cancels it when a broadcast arrives.
            LoadingManager.getInstance().showLoading(null, 0L, activity);
            // Each tap queries the bank's schema; its receiver broadcasts the answer (or its failure).
            if (context != null) {
                SmsRequestHelper.obtain(new EbankSchemaQuery(payParams.bankId))
                        .send(new EbankSchemaReceiver(new ContextHolder(context), payParams));
            }
            // Type 3 never opens the H5 page directly; that only happens in SchemaReceiver when
            // the broadcast carries no schema.
            return;
        }
        openOnlineBank();
    }

    /** 接收 schema 查询结果广播。 */
    public static class SchemaReceiver extends BroadcastReceiver {
        /**
         * Helper whose fragment, payParams and jump methods each broadcast acts on.
         */
        public final EbankJumpHelper owner;

        public SchemaReceiver(EbankJumpHelper owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and any other action.
            if (intent == null || !"com.netease.epaysdk.EBANK_SCHEMA_QUERY".equals(intent.getAction())) return;
            String schemaUrl = intent.getStringExtra("schema");
            Fragment fragment = owner.fragment;
            // Without an attached activity the broadcast is dropped, and the loading dialog is
            // left as it is.
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                LoadingManager.getInstance().cancel(fragment.getActivity());
                // An empty "schema" extra falls back to the H5 bank page. A non-empty one opens
                // the schema jump URL held in payParams and queues the resume task.
                if (TextUtils.isEmpty(schemaUrl)) {
                    owner.openOnlineBank();
                } else {
                    AppUtils.openUri(activity, owner.payParams.sdk$SchemaJumpUrl, false);
                    owner.postResumeTask();
                }
            }
        }
    }

    /** 打开网银 H5 页面，成功后把结果交给支付控制器。 */
    public void openOnlineBank() {
        FragmentActivity activity = fragment.getActivity();
        String ebankUrl = payParams.ebankUrl;
        String bankId = payParams.bankId;
        // Builds a JSON object with h5BankUrl and bankId and runs the "h5onlinebank" controller;
        // PayResultHandler2 receives its result.
        JSONObject params = new JSONObject();
        JsonUtil.put("h5BankUrl", ebankUrl, params);
        JsonUtil.put("bankId", bankId, params);
        ControllerRegistry.execute("h5onlinebank", activity, params, new PayResultHandler2());
    }

}
