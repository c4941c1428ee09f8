/*
 * Lets the user choose how to pay. showPaySelector may first fetch a marketing banner, then
 * startWithMarket opens this fragment with the banner title and description as arguments. The view
 * lists saved methods through payMethodAdapter and online-bank channels in a second list, topped
 * by either a login-account banner or the marketing banner. Tapping a usable method either
 * re-confirms the method already held in SessionState.imageLoader through
 * PayingActivity.checkFingerprint, or calls payWith. payWith fetches the amount from the server,
 * then stores the new method or moves to CardPayActivity for a new card.
 */
package app.pay;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.base_pay.PayConstants;
import com.netease.epay.sdk.base_pay.biz.PayChooserImpl;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.ui.PayingActivity;
import com.netease.epay.sdk.pay.ui.card.CardPayActivity;

import app.cardpay.AbortClickListener;
import app.cardpay.BackButtonClickListener;
import app.cardpay.BankListItemClickListener;
import app.cardpay.EbankListBuilder;
import app.cardpay.MarketingInfoClickListener;
import app.cardpay.PaymentClickListener;
import app.cardpay.PaymentMethodAdapter;
import app.config.RequestParamsBuilder;
import app.flow.BaseResult;
import belvaren.ActivityLauncher;
import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import devicedata.DeviceInfo;
import verify.FaceVerifyParams;
import app.payment.model.BalancePayOption;
import app.payment.model.CachedPayInfo;
import app.payment.model.NewCardPayOption;
import app.payment.model.PayAmountResult;
import app.payment.model.TitleDescInfo;
import app.model.CardBase;
import app.request.ResponseResult;
import app.session.SessionState;
import app.track.DataTracker;
import app.ui.MatchParentDialog;
import config.DependencyGovernConfig;

import org.json.JSONObject;

import java.util.HashMap;

public class PaySelectorFragment extends SdkFragment implements AdapterView.OnItemClickListener, MatchParentDialog {

    /**
     * Holds the saved pay methods; onItemClick reads its items by list position once the header
     * offset is removed.
     */
    public PaymentMethodAdapter payMethodAdapter;

    public ListView paymentListView;
    /**
     * Second list for the channels built by EbankListBuilder; it is hidden when there are none.
     */
    public ListView otherListView;

    /**
     * Taken from the has_market argument, which is true only when a non-empty marketing title was
     * passed.
     */
    public boolean hasMarket = false;
    /**
     * Set once the header view is added in onCreateView, which tells onItemClick to subtract one
     * from each position.
     */
    public boolean hasHeader = false;
    public static final int DEFAULT_POSITION = 0;

    public static void showPaySelector(final FragmentActivity activity) {
        // Pre-authorisation and installment payments skip the banner request and open the selector
        // without a banner.
        if ("preAuth".equals(DeviceInfo.payType) ||
                "installment".equals(DeviceInfo.payType)) {
            startWithMarket(activity, null, null);
        } else {
            JSONObject jo = new RequestParamsBuilder().build(null);
            // Asks the server for marketing position "1".
            JsonUtil.put("position", "1", jo);

            // The fragment opens only after this request answers; on success the returned title
            // and description become the banner text.
            HttpClient.requestWithLoading("get_market_position.htm", jo, false, activity, new BaseResult<TitleDescInfo>() {
                @Override
                public void success(FragmentActivity fragmentActivity, TitleDescInfo result) {
                    TitleDescInfo result2 = (TitleDescInfo) result;
                    String title = result2.title;
                    String desc = result2.desc;
                    startWithMarket(activity, title, desc);
                }

                @Override
                public boolean parseFailureBySelf(ResponseResult responseResult) {
                    // A failed request still opens the selector, just without a banner, and
                    // returns true.
                    startWithMarket(activity, null, null);
                    return true;
                }
            });
        }
    }

    public static void startWithMarket(FragmentActivity activity, String marketTitle, String marketDesc) {
        Bundle b = new Bundle();
        // A null or empty title leaves has_market false, so a description alone never shows the
        // banner.
        b.putBoolean("has_market", !TextUtils.isEmpty(marketTitle));
        b.putString("title", marketTitle);
        b.putString("desc", marketDesc);
        PaySelectorFragment paySelectorFragment = new PaySelectorFragment();
        paySelectorFragment.setArguments(b);
        JsonUtil.showFragment(paySelectorFragment, activity);
    }

    public String marketTitle;
    public String marketDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hasMarket = getArguments().getBoolean("has_market");
            marketTitle = getArguments().getString("title");
            marketDesc = getArguments().getString("desc");
        }
        // Reports the entry event, with isNewUser derived from the current pay method.
        reportPayEvent("enter", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.epaysdk_frag_pay_selector, null);

        FragmentTitleBar ftb = v.findViewById(R.id.ftb);
        // Exactly one of close and back is shown: close when the current method is a
        // PayChooserImpl, back otherwise.
        ftb.setCloseShow(SessionState.imageLoader instanceof PayChooserImpl);
        ftb.setBackShow(!(SessionState.imageLoader instanceof PayChooserImpl));
        ftb.setCloseListener(new AbortClickListener(this));
        ftb.setBackListener(new BackButtonClickListener(this));

        LinearLayout ll_payments_content = v.findViewById(R.id.ll_payments_content);

        // The account banner needs user info marked switchable, a PayChooserImpl as the current
        // method, and the login-protection setting not demoted.
        boolean shouldShowLoginAccount = SessionState.userInfo != null
                && SessionState.userInfo.switchable
                && SessionState.imageLoader instanceof PayChooserImpl
                && !DependencyGovernConfig.isDemotedForSdk(DependencyGovernConfig.getInstance().ursLoginProtected);

        if (hasMarket || shouldShowLoginAccount) {
            View advertisement = inflater.inflate(R.layout.epaysdk_view_advertisement, null);
            TextView tvDesc = advertisement.findViewById(R.id.tvDesc);

            // The account banner wins when both banners apply, so the marketing title is not shown
            // in that case.
            if (shouldShowLoginAccount) {
                TextView tv_detail = advertisement.findViewById(R.id.tvDetail);
                tv_detail.setVisibility(View.VISIBLE);
                String accountId = DeviceInfo.getAccountInfo().displayAccountId;
                // Ids containing "@" are shown as they are. Any other id goes through JsonUtil.maskPhone first.
                if (!accountId.contains("@")) {
                    accountId = JsonUtil.maskPhone(accountId);
                }
                // The id, masked or not, fills the current-login-account string, and the switch
                // link is handled by PaymentClickListener.
                tvDesc.setText(getString(R.string.epaysdk_current_login_account, accountId));
                tvDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.epaysdk_v2_high_primary));
                tv_detail.setText(R.string.epaysdk_switch);
                tv_detail.setOnClickListener(new PaymentClickListener(PaySelectorFragment.this));

            } else {
                View iv_more = advertisement.findViewById(R.id.iv_more);
                tvDesc.setText(marketTitle);
                // The more arrow shows only when there is a description; the whole banner stays
                // clickable either way.
                if (TextUtils.isEmpty(marketDesc)) {
                    iv_more.setVisibility(View.GONE);
                } else {
                    iv_more.setVisibility(View.VISIBLE);
                }
                advertisement.setOnClickListener(new MarketingInfoClickListener(PaySelectorFragment.this));
            }

            // Index 0 places the banner above both lists.
            ll_payments_content.addView(advertisement, 0);
        }

        paymentListView = v.findViewById(R.id.lv_payments_list);
        View view = inflater.inflate(R.layout.epaysdk_layout_epay_title, null);
        hasHeader = true;
        // Added before setAdapter, since older Android versions require headers first, and marked
        // not selectable. hasHeader lets click positions be shifted back by one.
        paymentListView.addHeaderView(view, "header", false);
        paymentListView.setOnItemClickListener(this);
        paymentListView.setHeaderDividersEnabled(false);
        payMethodAdapter = new PaymentMethodAdapter(getActivity());
        paymentListView.setAdapter(payMethodAdapter);

        // Sized after the adapter is set so the height is computed from its rows.
        DensityUtil.setListViewHeightToContent(paymentListView);


        otherListView = v.findViewById(R.id.lv_payments_other_list);
        EbankListBuilder builder = new EbankListBuilder(getActivity());
        // With no channels, the list is hidden and gets no adapter or click listener.
        if (builder.getCount() == 0) {
            otherListView.setVisibility(View.GONE);
        } else {
            otherListView.setAdapter(builder);
            otherListView.setOnItemClickListener(new BankListItemClickListener(PaySelectorFragment.this, builder));
            DensityUtil.setListViewHeightToContent(otherListView);
        }

        Configuration cfg = getResources().getConfiguration();
        // A missing configuration counts as day mode; in night mode both lists get the cell
        // background tint.
        int uiMode = cfg != null ? cfg.uiMode & Configuration.UI_MODE_NIGHT_MASK : Configuration.UI_MODE_NIGHT_NO;
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            int cellBg = LightDarkSupport.getColor(getContext(), "epaysdk_cell_bg", R.color.epaysdk_v2_cell_bg);
            LightDarkSupport.handleSuffixTint(paymentListView, cellBg);
            LightDarkSupport.handleSuffixTint(otherListView, cellBg);
        }

        return new MockDialogFragmentLayout(getActivity(), v);
    }

    /**
     * Fills in isNewUser from the current method unless the caller set it, and always sets
     * cardStatus to "4". For example, null params with a Card as current method give
     * {isNewUser=quickPay, cardStatus=4}. If the method is neither a Card nor a BalancePayOption,
     * isNewUser is stored as null.
     */
    public void reportPayEvent(String eventName, @Nullable HashMap<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (!params.containsKey("isNewUser")) {
            String isNewUser = null;
            if (SessionState.imageLoader instanceof Card) {
                isNewUser = "quickPay";
            } else if (SessionState.imageLoader instanceof BalancePayOption) {
                isNewUser = "balancePay";
            }
            params.put("isNewUser", isNewUser);
        }
        params.put("cardStatus", "4");
        DataTracker.report(eventName, "pay", "payMethod", (java.util.Map) params);
    }

    /**
     * Requests the pay amount for payMethod. The method becomes current, or CardPayActivity opens,
     * only inside the success callback.
     */
    public void payWith(final CardBase payMethod) {
        JSONObject jo = new app.config.RequestParamsBuilder().build(null);

        // A Card sends quickpay with its quick-pay id, balance sends balance, and any other
        // method, such as a new card, sends quickpay with no card id.
        if (payMethod instanceof Card) {
            JsonUtil.put("paymethod", "quickpay", jo);
            JsonUtil.put("cardId", ((Card) payMethod).getBankQuickPayId(), jo);
        } else if (payMethod instanceof BalancePayOption) {
            JsonUtil.put("paymethod", "balance", jo);
        } else {
            JsonUtil.put("paymethod", "quickpay", jo);
        }

        // payType is sent only for pre-authorisation.
        if ("preAuth".equals(DeviceInfo.payType)) {
            JsonUtil.put("payType", DeviceInfo.payType, jo);
        }

        HttpClient.requestWithLoading("get_pay_amount.htm", jo, false, getActivity(), new BaseResult<PayAmountResult>() {
            @Override
            public void success(FragmentActivity activity, PayAmountResult result) {
                PayAmountResult payAmountResult = (PayAmountResult) result;
                // The returned amount is applied before the method switch below.
                payAmountResult.apply();
                if (payMethod instanceof PayChooserImpl) {
                    // Choosing a new card starts CardPayActivity and finishes the current
                    // activity.
                    ActivityLauncher.start(getActivity(), CardPayActivity.class, null);
                    getActivity().finish();
                } else {
                    // Stores the chosen method as current and resets the mark flag before
                    // PayingActivity re-checks the fingerprint.
                    SessionState.imageLoader = payMethod;
                    PayConstants.resetMarkFlag();
                    if (getActivity() instanceof PayingActivity) {
                        ((PayingActivity) getActivity()).checkFingerprint();
                    }
                }
            }
        });
    }

    /**
     * Unusable items do nothing; usable ones are handled by type. A method that is already current
     * only triggers checkFingerprint, while a different one goes through payWith first.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有头部时，位置需减去头部
        if (hasHeader) {
            // For example, the first method row arrives as position 1 and maps to items index 0.
            position = position - 1;
        }
        CardBase cb = payMethodAdapter.items.get(position);
        if (cb.isUsable()) {
            if (cb instanceof BalancePayOption) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("isNewUser", "balancePay");
                reportPayEvent("payMethodClick", params);

                // Tapping balance while balance is already current skips the amount request.
                if (SessionState.imageLoader instanceof BalancePayOption) {
                    if (getActivity() instanceof PayingActivity) {
                        ((PayingActivity) getActivity()).checkFingerprint();
                    }
                } else {
                    payWith(SessionState.payCallback);
                }
            } else if (cb instanceof Card) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("isNewUser", "quickPay");
                reportPayEvent("payMethodClick", params);

                Card c = (Card) cb;
                if (c.isUsable()) {
                    // Two cards count as the same when their quick-pay ids are equal.
                    if (SessionState.imageLoader instanceof Card
                            && c.getBankQuickPayId().equals(((Card) SessionState.imageLoader).getBankQuickPayId())) {
                        if (getActivity() instanceof PayingActivity) {
                            ((PayingActivity) getActivity()).checkFingerprint();
                        }
                    } else {
                        payWith(c);
                    }
                }
                // bankClick is reported for each usable card tap, right after payWith is called
                // rather than after its request answers.
                HashMap<String, Object> params2 = new HashMap<>();
                params2.put("bankid", c.bankId);
                params2.put("quickpayid", c.getBankQuickPayId());
                reportPayEvent("bankClick", params2);
            } else if (cb instanceof CachedPayInfo.PromoteLimitOption) {
                // Raising the limit starts the "face" controller with params built from
                // "promote_limit".
                ControllerRegistry.startController("face", getActivity(),
                        FaceVerifyParams.createParams("promote_limit", null), new Controller() {
                            @Override
                            public void handle(ControllerResult result) {
                                // Any code other than FC0000 reopens PayingActivity; on FC0000
                                // nothing more happens here.
                                if (!TextUtils.equals(result.code, "FC0000")) {
                                    PayingActivity.startPayingActivity(getActivity());
                                }
                            }
                        });
            } else if (cb instanceof NewCardPayOption) {
                // A new card is offered only when useable is exactly "USEABLE"; payWith with a
                // fresh PayChooserImpl then leads to CardPayActivity.
                if ("USEABLE".equals(((NewCardPayOption) cb).useable)) {
                    reportPayEvent("addNewCard", null);
                    payWith(PayChooserImpl.newInstance());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            Context context = getContext();
            // Unregisters schemaReceiver through the application context, then clears it so it is
            // not unregistered twice.
            if (receiver.schemaReceiver != null) {
                LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(receiver.schemaReceiver);
                receiver.schemaReceiver = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lets the helper check for a pending payment each time the fragment resumes.
        if (receiver != null) {
            receiver.checkPayPending(getActivity());
        }
    }

    /**
     * onResume and onDestroy act on this helper only while it is non-null.
     */
    public EbankJumpHelper receiver;
}
