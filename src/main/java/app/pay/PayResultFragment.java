/*
 * Payment-success screen. It computes the amount actually paid from the cached pay flow info, lays
 * out the discount rows, offers fingerprint enabling, and then either polls the result with a
 * PollTask or loads a pending web page. The static pendingUrl and PayCallback.payFlowInfo are
 * shared state that is read here and reset by finishPayment, which also hands the "pay" controller
 * a PayResult. The close button, the finish button, other clicks and dialog cancel all end there.
 * loadWebUrl inflates a WebView from a stub, routes JS prompts to a JsBridgeDispatcher and sets
 * the session cookie, while the destroy callbacks stop polling and release the WebView.
 */
package app.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.bridge.JsBridgeDispatcher;
import app.cardpay.PayCallback;
import app.cardpay.PollTask;
import app.controller.ControllerRegistry;
import devicedata.DeviceInfo;
import result.PayResult;
import app.session.SessionState;
import app.ui.FullScreenDialog;

import com.netease.epay.sdk.base.datacoll.TrackLogger;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.BaseWebView;
import com.netease.epay.sdk.base.view.StrokeColorButton;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class PayResultFragment extends SdkFragment implements View.OnClickListener, FullScreenDialog, FingerprintSetupFragment.Callback {
    /**
     * Static, so it outlives any one instance. When it is non-empty at onCreateView the page loads
     * it instead of polling, and finishPayment clears it.
     */
    public static String pendingUrl;

    /**
     * Created only when there is no pendingUrl, and stopped in onDestroyView.
     */
    public PollTask pollTask;
    public ViewStub webViewStub;
    public BaseWebView webView;
    public JsBridgeDispatcher webBridge;
    public StrokeColorButton fingerprintButton;
    /**
     * Sent with every tracking event and reset to "normal" on each click.
     */
    public String bizType = "normal";

    /**
     * isClose is read in onCreateView and passed to setFingerprintState, so true starts the
     * fingerprint button clickable.
     */
    public static PayResultFragment newInstance(boolean isClose) {
        Bundle args = new Bundle();
        args.putBoolean("isClose", isClose);
        PayResultFragment fragment = new PayResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog ends the payment like the finish button, but without a tracking
        // event.
        finishPayment();
    }

    @Override
    public void onClick(View v) {
        bizType = "normal";
        // The finger button opens FingerprintSetupFragment with the device public key under "key";
        // the outcome comes back through onFingerprintResult.
        if (v.getId() == R.id.btnFinger) {
            SdkActivity activity = (SdkActivity) getActivity();
            FingerprintSetupFragment frag = new FingerprintSetupFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key", DeviceInfo.getPublicKey());
            frag.setArguments(bundle);
            JsonUtil.showFragment(frag, "b0", activity);
            reportPayResult(null, "open", "click", null);
        } else if (v.getId() == R.id.iv_frag_close_c) {
            reportPayResult(null, "back", "click", null);
            finishPayment();
        } else if (v.getId() == R.id.tv_finish) {
            reportPayResult(null, "finishButton", "click", null);
            finishPayment();
        } else {
            // Any other click just ends the payment, with no tracking.
            finishPayment();
        }
    }

    @Override
    public void onFingerprintResult(boolean failed) {
        // failed is passed straight in as canRegister, so a failed setup keeps the button
        // clickable, while a success turns it into the disabled "已开启" state.
        setFingerprintState(failed);
        HashMap<String, String> map = new HashMap<>();
        map.put("result", failed ? "FAILED" : "SUCCESS");
        reportPayResult(null, null, "callResult", map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the dialog be cancelled, which routes through onCancel to finishPayment.
        setCancelable(true);
        reportPayResult(null, null, "enter", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Missing arguments leave isClose false, so the fingerprint button starts disabled.
        boolean isClose = false;
        if (getArguments() != null) {
            isClose = getArguments().getBoolean("isClose");
        }

        View root = inflater.inflate(R.layout.epaysdk_frag_pay_result, null);

        View finishButton = root.findViewById(R.id.tv_finish);
        finishButton.setOnClickListener(this);
        root.findViewById(R.id.iv_frag_close_c).setOnClickListener(this);

        webViewStub = root.findViewById(R.id.stub_webview);

        // 支付信息已被清空时直接结束支付
        if (PayCallback.payFlowInfo == null) {
            finishPayment();
            // The rest of the method dereferences payFlowInfo, so it has to stop here.
            return root;
        }

        TextView tvPayResultTip = (TextView) root.findViewById(R.id.tvPayResultTip);
        if (tvPayResultTip != null) {
            tvPayResultTip.setText("preAuth".equals(DeviceInfo.payType) ? "冻结成功" : "支付成功");
        }

        BigDecimal payment, originalPayment, yunPaymentDiscount, redPaperMoney, marketingAmt, jifen;
        BigDecimal jiquanDiscount = BigDecimal.ZERO;

        // payment starts at orderAmount and is reduced below, while originalPayment keeps the same
        // figure for the struck-through price.
        payment = JsonUtil.parseAmount(PayCallback.payFlowInfo.orderAmount);
        originalPayment = JsonUtil.parseAmount(PayCallback.payFlowInfo.orderAmount);

        yunPaymentDiscount = JsonUtil.parseAmount(PayCallback.payFlowInfo.precardDeductionAmount);

        redPaperMoney = JsonUtil.parseAmount(PayCallback.payFlowInfo.hongbaoAmount);

        marketingAmt = JsonUtil.parseAmount(
                PayCallback.payFlowInfo.promotionAmount);

        // Without a bank points DTO, the points deduction is zero.
        if (PayCallback.payFlowInfo.bankJifenDto != null) {
            jifen = JsonUtil.parseAmount(PayCallback.payFlowInfo.bankJifenDto.getDeductionAmount());
        } else {
            jifen = JsonUtil.parseAmount("0.00");
        }

        // 分期支付优惠
        if ("installment".equals(DeviceInfo.payType)) {
            // Installment keeps only the channel discount and zeroes the other four; e.g.
            // orderAmount 100.00 with channelDiscountAmount 5.00 shows 95.00 whatever the coupons
            // are.
            jiquanDiscount = JsonUtil.parseAmount(PayCallback.payFlowInfo.channelDiscountAmount);
            yunPaymentDiscount = BigDecimal.ZERO;
            redPaperMoney = BigDecimal.ZERO;
            marketingAmt = BigDecimal.ZERO;
            jifen = BigDecimal.ZERO;
        }

        // Paid amount = order amount minus all five deductions, e.g. 100.00 - 10.00 prepaid card -
        // 5.00 red packet - 3.00 promotion - 2.00 points = 80.00.
        payment = payment.subtract(yunPaymentDiscount)
                .subtract(redPaperMoney)
                .subtract(marketingAmt)
                .subtract(jifen)
                .subtract(jiquanDiscount);

        TextView tvAmountDiscount = (TextView) root.findViewById(R.id.tv_pay_discount);
        tvAmountDiscount.setText(payment.toString());

        // Equal amounts hide the old price; otherwise it is shown with strike-through, e.g.
        // "¥100.00" beside 80.00.
        if (originalPayment != null) {
            if (originalPayment.compareTo(payment) == 0) {
                root.findViewById(R.id.tv_amount_old).setVisibility(View.GONE);
            } else {
                ((TextView) root.findViewById(R.id.tv_amount_old)).setText("¥" + originalPayment.toString());
                ((TextView) root.findViewById(R.id.tv_amount_old)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        // compareTo(...) == 1 means the deduction total is above zero; with no deduction at all,
        // the whole discount box is hidden.
        if (yunPaymentDiscount.add(redPaperMoney).add(marketingAmt).add(jifen).add(jiquanDiscount).compareTo(BigDecimal.ZERO) == 1) {// 存在优惠
            TextView prepayView = ((TextView) root.findViewById(R.id.tv_prepay_discount));
            // The prepaid-card row shows its own amount, and its divider is hidden when no red
            // packet or promotion follows it.
            if (yunPaymentDiscount.compareTo(BigDecimal.ZERO) == 1) {
                prepayView.setText("-¥" + yunPaymentDiscount.toString());
                if (redPaperMoney.add(marketingAmt).compareTo(BigDecimal.ZERO) == 0) {
                    if (root.findViewById(R.id.v_divier) != null)
                        root.findViewById(R.id.v_divier).setVisibility(View.GONE);
                }
            } else {
                // Without a prepaid-card deduction, both its row and the divider are hidden.
                root.findViewById(R.id.rl_prepay).setVisibility(View.GONE);
                if (root.findViewById(R.id.v_divier) != null)
                    root.findViewById(R.id.v_divier).setVisibility(View.GONE);
            }

            TextView promotionView = ((TextView) root.findViewById(R.id.tv_pay_youhui));
            // Promotion and red packet share one row, e.g. 3.00 + 5.00 shows "-¥8.00". When both
            // are zero the row shows the bank points description instead, or is hidden if there is
            // no points DTO.
            if (marketingAmt.add(redPaperMoney).compareTo(BigDecimal.ZERO) == 1) {
                promotionView.setText("-¥" + marketingAmt.add(redPaperMoney).toString());
            } else {
                if (PayCallback.payFlowInfo.bankJifenDto != null) {
                    promotionView.setText(getString(R.string.epaysdk_pay_result_jifen_desp,
                            JsonUtil.formatAmount(PayCallback.payFlowInfo.bankJifenDto.getBankJifenAmount()),
                            PayCallback.payFlowInfo.bankJifenDto.getBankNickName(),
                            PayCallback.payFlowInfo.bankJifenDto.getDeductionAmount()));

                } else {
                    root.findViewById(R.id.rl_zhifu_youhui).setVisibility(View.GONE);
                }
            }

            // jiquanDiscount is non-zero only on the installment path, so this row appears only
            // there and only when it is positive.
            if (jiquanDiscount.compareTo(BigDecimal.ZERO) > 0) {
                TextView jiquanDiscountView = ((TextView) root.findViewById(R.id.tv_union_discount));
                jiquanDiscountView.setText("-¥" + jiquanDiscount.toString());
            } else {
                root.findViewById(R.id.rl_union_discount).setVisibility(View.GONE);
            }
        } else {
            //当没优惠的时候无需展示优惠框
            root.findViewById(R.id.llDiscount).setVisibility(View.GONE);
        }


        // The fingerprint section shows only while SessionState.paying is true and networkReady is
        // false.
        if (SessionState.networkReady || !SessionState.paying) {
            root.findViewById(R.id.finger).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.finger).setVisibility(View.VISIBLE);
            fingerprintButton = (StrokeColorButton) root.findViewById(R.id.btnFinger);
            // isClose decides whether the button starts clickable.
            setFingerprintState(isClose);
            // 需要时展示指纹引导弹窗
            if (PayCallback.payFlowInfo != null && PayCallback.payFlowInfo.shouldShowBiometricAuthPopGuide) {
                SdkActivity activity = (SdkActivity) getActivity();
                FingerprintGuideFragment frag = new FingerprintGuideFragment();
                JsonUtil.showFragment(frag, "FingerprintEnhanceAllureFragment", activity);
            }
        }

        // 没有待加载的页面时轮询结果，否则直接加载页面
        if (TextUtils.isEmpty(pendingUrl)) {
            // PollTask gets this fragment and starts at once; onDestroyView stops it.
            pollTask = new PollTask(this);
            pollTask.startTime = System.currentTimeMillis();
            pollTask.start();
        } else {
            loadWebUrl(pendingUrl);
        }

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // In dialog mode the window is stretched to full screen; without a dialog window nothing
        // changes.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void finishPayment() {
        // reset for next payment
        pendingUrl = null;
        PayCallback.payFlowInfo = null;
        // Nulls the shared state first so a later onCreateView or loadWebUrl starts clean, then
        // gives the pay controller a PayResult with code "000000". If no controller is registered,
        // only the reset happens.
        PayController payController = (PayController) ControllerRegistry.get("pay");
        if (payController != null)
            payController.deal(new PayResult(getActivity(), "000000", null));
    }

    public void loadWebUrl(String url) {
        // An empty URL is ignored and leaves pendingUrl unchanged.
        if (TextUtils.isEmpty(url))
            return;
        // Stored statically, so a recreated fragment loads this page instead of polling.
        pendingUrl = url;

        // The stub is inflated once; later calls reuse the same WebView and attach fresh clients
        // and a fresh bridge.
        if (webView == null && webViewStub != null) {
            webView = (BaseWebView) webViewStub.inflate();
        }

        if (webView != null) {
            // A new bridge for each load; the callbacks read the field, so they always use the
            // latest one.
            webBridge = new JsBridgeDispatcher();
            webView.setHyBridConfigs();
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult r) {
                    // Prompts the bridge handles are consumed; any others fall back to the default
                    // WebChromeClient handling.
                    return webBridge != null && webBridge.handlePrompt(view, message, defaultValue, r) || super.onJsPrompt(view, url, message, defaultValue, r);
                }

                @Override
                public void onProgressChanged(WebView view, int i) {
                    super.onProgressChanged(view, i);
                    if (webBridge != null) {
                        webBridge.onProgress(view, i);
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // epay163 links are swallowed without loading, tel: links go to the system via
                    // ACTION_VIEW, and everything else uses the default behaviour.
                    if (url.startsWith("epay163")) {
                        return true;
                    } else if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);

                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            // Cookie type and value come from the bus's user credentials, or stay null when there
            // are none.
            String cookieType = null, cookie = null;
            CustomerDataBus bus = ControllerRegistry.getBus();
            if (bus != null && bus.userCredentials != null) {
                cookieType = bus.userCredentials.cookieType;
                cookie = bus.userCredentials.cookie;
            }
            webView.setNTESCookie(cookieType, cookie);

            webView.loadUrl(url);
        }
    }

    public void reportPayResult(String suffix, String action, String eventId, Map<String, String> extraInfoMap) {
        // A null map is replaced with a fresh one, and a passed-in map is modified in place.
        extraInfoMap = extraInfoMap == null ? new HashMap<String, String>() : extraInfoMap;
        extraInfoMap.put("isRealName", String.valueOf(DeviceInfo.hasRealName()));
        extraInfoMap.put("bizNo", DeviceInfo.getCustomerDataBus().orderId);
        extraInfoMap.put("bizType", bizType);
        // Card details are added only when SessionState.imageLoader holds a Card.
        if (SessionState.imageLoader instanceof Card) {
            extraInfoMap.put("bankId", ((Card) SessionState.imageLoader).bankId);
            extraInfoMap.put("bankName", ((Card) SessionState.imageLoader).bankName);
            extraInfoMap.put("cardType", ((Card) SessionState.imageLoader).cardType);
        }
        // Events go to TrackLogger with the fixed "cashier" and "paySuccess" values plus the given
        // action and event id.
        TrackLogger.trackEvent("cashier", "paySuccess", null, action, eventId, extraInfoMap);
    }

    public void setFingerprintState(boolean canRegister) {
        // Does nothing when the fingerprint section was never shown.
        if (fingerprintButton == null) {
            return;
        }
        // true makes the button clickable and routes taps to onClick. false makes it unclickable
        // with a grey stroke, the st_on fingerprint icon and the "已开启" text.
        fingerprintButton.setEnabled(canRegister);
        if (canRegister) {
            fingerprintButton.setOnClickListener(this);
            fingerprintButton.setCompoundDrawables(null, null, null, null);
        } else {
            fingerprintButton.setOnClickListener(null);
            fingerprintButton.setBackgroundDrawable(fingerprintButton.createStrokeDrawable(0xFFCCCCCC));
            fingerprintButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.epaysdk_fingerprint_st_on, 0, 0, 0);
            fingerprintButton.setCompoundDrawablePadding(DensityUtil.dpToPx(2, getActivity()));
            fingerprintButton.setTextColor(0xFF999999);
            fingerprintButton.setText("已开启");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pollTask != null) {
            // Sets stopped and clears the handler's queue, so no queued poll runs after the view
            // is gone.
            pollTask.stopped = true;
            pollTask.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Detaches the WebView from its parent before destroying it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

}
