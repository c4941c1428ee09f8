/*
 * Abstract base fragment for the payment verification screens. It builds the payment summary
 * (payable amount, discounts, prepaid-card deduction, installment terms and account switching)
 * from shared static session state into a PaymentViewState and renders it. It also assembles the
 * final payment request from the verification result. onAttach creates the PayRequestHandler
 * presenter, which bindViews and submitVerify both require. bindViews stores usePreHb and
 * balanceRealPayAmount on that presenter, and submitVerify later reads them to pick the balance
 * pay method. The tip banner works only after bindViews has looked up adContainer, and
 * onDestroyView clears it again.
 */
package app.pay;

import com.netease.epay.sdk.base.util.EpayLog;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.ui.TitleMessageFragment;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.base.view.NetLoadImageView;
import com.netease.epay.sdk.base_pay.PayConstants;
import com.netease.epay.sdk.base_pay.biz.PayChooserImpl;
import com.netease.epay.sdk.base_pay.model.PayCard;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import app.cardpay.AccountSwitchHandler;
import app.cardpay.CPhoneLauncher;
import app.cardpay.InstallmentDetailClickListener;
import app.cardpay.PayRequestHandler;
import app.cardpay.SignCallback;

import devicedata.DeviceInfo;

import app.config.RequestParamsBuilder;

import app.controller.ControllerRegistry;

import app.session.SessionState;

import app.track.DataTracker;

import app.payment.model.BalancePayOption;
import app.payment.model.BankJifen;
import app.payment.model.CachedPayInfo;
import app.payment.model.InstallmentPlan;
import app.payment.model.PayAccountState;
import app.payment.model.PaymentViewState;
import app.payment.model.PrecardState;
import app.payment.model.TitleDescInfo;

import app.model.CardBase;
import app.chooser.Promotion;

import config.DependencyGovernConfig;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import result.PayResult;
import verify.FaceVerifyParams;
import ui.ToastUtil;

public abstract class PayBaseFragment extends SdkFragment implements View.OnClickListener {

    /**
     * Verification step code: bindViews maps it to the title-bar text and reportEvent maps it to
     * the tracked verifyName.
     */
    public int payStep;
    public TextView descText;
    public View moreIcon;
    public Button doneButton;
    /**
     * Activity tip read from PayingActivity extras in onViewCreated and shown through showTip.
     */
    public TitleDescInfo tipInfo;
    /**
     * Created anew in each onAttach; every click, render and submit path checks it for null first.
     */
    public PayRequestHandler presenter;
    /**
     * Null until bindViews finds llAdvertisement and null again after onDestroyView, and showTip
     * returns early while it is null.
     */
    public ViewGroup adContainer;

    // 组装验证信息并发起支付
    public final void submitVerify(JSONObject authInfo) {
        // Without a presenter nothing can be sent, so the else branch only logs an event and shows
        // an error toast.
        if (presenter != null) {
            // prepare must run before build; build(null) yields the base request JSON that the
            // verification and selection fields are merged into.
            RequestParamsBuilder builder = new RequestParamsBuilder();
            builder.prepare();
            JSONObject signInfoJson = builder.build(null);

            // challengeType picks a sign-type tag that is only recorded in the log, and any
            // unknown or missing value falls back to pay_pwd.
            String challengeType = authInfo.optString("challengeType");
            String signType;
            if (TextUtils.equals(challengeType, "fingerprintPay"))//指纹
                signType = "pay_fp";
            else if (TextUtils.equals(challengeType, "paypwd"))//pay password
                signType = "pay_pwd";
            else if (TextUtils.equals(challengeType, "sms"))//sms
                signType = "pay_sms";
            else
                signType = "pay_pwd";
            EpayLog.record(signType);

            // Every key of authInfo is copied over, so a verification field with the same name as
            // a base field replaces it.
            Iterator<String> keys = authInfo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JsonUtil.put(key, authInfo.opt(key), signInfoJson);
            }

            // Prepaid card info is added only while a prepaid card is selected; bindViews clears
            // that flag when nothing is left to pay.
            if (PrecardState.selected) {
                JsonUtil.put("precardInfo", PayConstants.getSelectedPreCard(), signInfoJson);
            }

            //红包
            JsonUtil.put("hongbaoIds", PayConstants.getSelectedRedPaperId(), signInfoJson);

            //代金券
            JsonUtil.put("voucherId", PayConstants.getSelectedVoucherId(), signInfoJson);

            //优惠活动
            JsonUtil.put("promotionId", PayConstants.getSelectedPromotionId(), signInfoJson);

            CustomerDataBus customerData = DeviceInfo.customerData;
            JsonUtil.put("payAdditionalInfo", null, signInfoJson);

            // SessionState.imageLoader holds the pay option the user has selected, and its runtime
            // type decides between the balance branch and the card branch.
            CardBase data = SessionState.imageLoader;
            // For balance payment the method is precard only when usePreHb is set and
            // balanceRealPayAmount is exactly zero, which bindViews stores when the prepaid card
            // covers the whole payable amount.
            if (data instanceof BalancePayOption) {
                //网易余额
                if (presenter.usePreHb && presenter.balanceRealPayAmount != null && presenter.balanceRealPayAmount.compareTo(BigDecimal.ZERO) == 0) {
                    // Example: a 50.00 order fully covered by the prepaid card leaves 0.00
                    // payable, so payMethod becomes precard instead of balance.
                    JsonUtil.put("payMethod", "precard", signInfoJson);
                } else {
                    JsonUtil.put("payMethod", "balance", signInfoJson);
                }
                // With needPaySign set, payment does not start here; the RSA signing runs and
                // SignCallback, which holds the presenter and the request JSON, continues from
                // there.
                if (SessionState.payCallback.needPaySign) {
                    JSONObject obj = FaceVerifyParams.build(1, challengeType, "balance", ControllerRegistry.getSessionToken());
                    ControllerRegistry.sign("rsa", presenter.payDialog.getContext(), obj, new SignCallback(presenter, signInfoJson));
                } else {
                    // Without signing, the assembled request goes straight to the presenter.
                    presenter.startPay(signInfoJson);
                }

            } else {
                // Only a PayCard can carry bank points, so every other option goes on with form
                // left null.
                BankJifen form = null;
                if (data instanceof PayCard) {form = ((PayCard) data).getJifen();}

                // Bank points info is sent only when the user has marked it for use.
                if (form != null && form.isMark) {
                    // The points object is serialized with Gson and re-parsed into a JSONObject so
                    // it can be nested as an object in the request.
                    String jifenInfo = com.netease.epay.sdk.base.util.GsonUtil.gson.toJson(form);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jifenInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsonUtil.put("bankJifenInfo", jsonObject, signInfoJson);
                }
                // Every option that is not a balance option is sent as quickpay.
                JsonUtil.put("payMethod", "quickpay", signInfoJson);
                presenter.startPay(signInfoJson);
            }
        } else {
            // Logs an event code and shows a generic error toast.
            EpayLog.logEvent("EP1940_P");
            ToastUtil.show(getActivity(), "出错了");
        }
    }

    /**
     * Shows the banner only for a tip with a non-empty title, and hides it otherwise.
     */
    public final void showTip(final TitleDescInfo info) {
        // adContainer is set in bindViews, so a call before that or after onDestroyView does
        // nothing.
        if (null == adContainer) {
            return;
        }
        if (info != null && !TextUtils.isEmpty(info.title)) {
            adContainer.setVisibility(View.VISIBLE);
            descText.setText(info.title);
            // The more icon and the click handler exist only when there is a description to open;
            // with an empty desc the banner just shows the title.
            if (TextUtils.isEmpty(info.desc)) {
                moreIcon.setVisibility(View.GONE);
            } else {
                moreIcon.setVisibility(View.VISIBLE);
                // The click opens a title/message dialog that shows the tip's description.
                adContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TitleMessageFragment titleMessageFragment = new TitleMessageFragment.Builder().setTitle("活动详情").setMsg(info.desc).build();
                        JsonUtil.showFragment(titleMessageFragment, titleMessageFragment.getClass().getSimpleName(), PayBaseFragment.this.getActivity());
                    }
                });
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each attach replaces the presenter with a new PayRequestHandler bound to this fragment.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        presenter = new PayRequestHandler(this);
    }

    /**
     * Shows the help icon, reads any tip passed in by the hosting activity and reports the enter
     * event.
     */
    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentTitleBar bar = view.findViewById(R.id.ftb);
        if (null != bar) {
            bar.setHelpShow(true);
        }
        // Tip info is read only when hosted by PayingActivity, from its extraParams under the key
        // "2".
        if(getActivity() instanceof  PayingActivity){
            tipInfo = (TitleDescInfo) ((PayingActivity)getActivity()).extraParams.get("2");
        }
        // showTip has an effect here only if bindViews already ran, because it needs adContainer.
        if (null != tipInfo) {
            showTip(tipInfo);
        }

        // Tracks screen entry with the result "enter" and no action or description.
        reportEvent(null, null, "enter", null);
    }

    /**
     * Does nothing here; onClick calls it for the done button, after reporting the finish event.
     */
    void onDoneClick() {
    }

    /**
     * Binds the common payment views and derives every displayed amount in turn: order price,
     * capped discount, prepaid-card use, deduction, the payable amount with its 0.01 card minimum,
     * and installment overrides. Along the way it writes usePreHb and balanceRealPayAmount to the
     * presenter and the deduction amount to SessionState.channel. It assumes the layout contains
     * the ftb title bar and the amount and summary views, because most lookups are used without
     * null checks.
     */
    public final void bindViews(View view) {
        String title = "请输入支付密码";
        // Steps 3 to 6 choose a specific title; every other step keeps the password prompt.
        switch (payStep) {
            case 3:
                title = "请输入短信验证码";
                break;
            case 4:
                title = "网易支付";
                break;
            case 5:
                title = "确认支付";
                break;
            case 6:
                title = "信用付";
                break;
        }

        FragmentTitleBar bar = view.findViewById(R.id.ftb);
        bar.setTitle(title);
        // Closing counts as the user aborting: it sends a USER_ABORT result to the registered pay
        // controller, and does nothing more if no controller is registered.
        bar.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the short-password screen reports the close click.
                if (PayBaseFragment.this instanceof ShortPwdFragment)
                    reportPayInfo("closeButtonClicked", null);
                // 用户主动关闭，通知支付控制器
                PayRequestHandler handler = presenter;
                PayController controller = (PayController) ControllerRegistry.getController("pay");
                if (controller != null) {
                    controller.deal(new PayResult(ErrorConstant.CUSTOM_CODE.USER_ABORT, handler.activity));
                }
            }
        });

        // The icon is loaded from the selected option's URL only when the view is a
        // NetLoadImageView and an option is selected.
        ImageView iconView = view.findViewById(R.id.ivIcon);
        if (iconView instanceof NetLoadImageView) {
            NetLoadImageView netIconView = (NetLoadImageView) iconView;
            CardBase data = SessionState.imageLoader;
            if (data != null) {
                netIconView.defaultImageRes = data.getIconDefaultRes();
                netIconView.loadImage(SessionState.imageLoader.getIconUrl());
            }
        }

        // Not every layout has a done button; doneButton stays null when it is missing, and
        // setDoneEnabled checks for that.
        if (view.findViewById(R.id.btn_done) != null) {
            doneButton = view.findViewById(R.id.btn_done);
            doneButton.setOnClickListener(this);
            doneButton.setText("付款");
        }

        // These lookups make the tip banner usable by showTip.
        adContainer = view.findViewById(R.id.llAdvertisement);
        descText = view.findViewById(R.id.tvDesc);
        moreIcon = view.findViewById(R.id.iv_more);

        // The whole summary section needs the presenter; without one it only logs an event and
        // shows an error toast.
        if (null != presenter) {
            // showQuickGuid is true for a cached pay entry; it shows the full order price, hides
            // the discount and prepay rows and keeps the method selector visible.
            boolean showQuickGuid = SessionState.imageLoader instanceof CachedPayInfo.Entry.Sub;

            //支付金额
            BigDecimal orderPrice = DeviceInfo.balance;
            //优惠金额
            BigDecimal discountPrice = PayConstants.getDiscountAmount(false);
            //预卡支付
            BigDecimal prePayAmount2 = new BigDecimal("0.00");

            // A missing order amount counts as zero, so the comparisons below never see null.
            orderPrice = (null == orderPrice) ? BigDecimal.ZERO : orderPrice;
            //判断优惠金额超过交易金额
            if (discountPrice.compareTo(orderPrice) == 1) {
                // The discount is capped at the order amount, for example order 30.00 with
                // discount 50.00 gives discount 30.00.
                discountPrice = new BigDecimal(orderPrice.toString());
            }

            //实际支付的金额
            BigDecimal realPrice;
            // Example: order 100.00 minus discount 10.00 gives 90.00; a result of zero or less
            // becomes 0.00 and also deselects the prepaid card, since nothing is left for it to
            // cover.
            realPrice = orderPrice.subtract(discountPrice);
            if (realPrice.compareTo(BigDecimal.ZERO) <= 0) {
                realPrice = new BigDecimal("0.00");
                PrecardState.selected = false;
            }

            //可以使用的预卡金额
            BigDecimal UseHbExceedObj = new BigDecimal("0.00");
            // Prepaid capacity comes from the channel's totalBalance and stays 0.00 when it is
            // absent; useHbPrice is then the smaller of the real price and that capacity, for
            // example min(90.00, 50.00) = 50.00.
            if (SessionState.channel != null && !TextUtils.isEmpty(SessionState.channel.totalBalance)) {
                UseHbExceedObj = new BigDecimal(SessionState.channel.totalBalance);
            }
            //使用的预卡金额
            BigDecimal useHbPrice = realPrice.compareTo(UseHbExceedObj) <= 0 ? realPrice : UseHbExceedObj;

            //是否使用预卡支付
            boolean usePreHb = PrecardState.selected && (prePayAmount2 = prePayAmount2.add(useHbPrice)).compareTo(BigDecimal.ZERO) == 1;

            //扣款金额
            BigDecimal deductionAmount = useHbPrice;

            //显示的支付金额（扣除预卡支付）
            BigDecimal newRealPayAmount = PayConstants.getNewDiscountAmount(false).subtract(prePayAmount2);
            // The prepaid amount is added into prePayAmount2 only when a prepaid card is selected,
            // so it stays 0.00 otherwise. For a cached pay entry the displayed amount is reset to
            // the full order price.
            if (showQuickGuid) {
                newRealPayAmount = new BigDecimal(orderPrice.toString());
            }

            // A bank card must still be charged at least 0.01. If the deduction would bring the
            // payable amount to zero or below, it is lowered by 0.01, for example payable 30.00
            // with deduction 30.00 and no prepaid card selected gives a deduction of 29.99.
            if (deductionAmount.compareTo(BigDecimal.ZERO) == 1 &&
                    newRealPayAmount.subtract((PrecardState.selected ? BigDecimal.ZERO : deductionAmount)).compareTo(BigDecimal.ZERO) <= 0 && (SessionState.imageLoader instanceof Card)) {
                deductionAmount = deductionAmount.subtract(new BigDecimal("0.01"));
            }

            //是否仍有需支付金额，银行卡最少支付0.01元
            boolean hasRemainder = true;
            // When nothing is payable, a bank card is still charged 0.01 and the discount and
            // prepaid amounts are rebalanced around it; any other option marks the payment as
            // having no remainder.
            if (newRealPayAmount.compareTo(BigDecimal.ZERO) <= 0) {
                if (SessionState.imageLoader instanceof Card) {
                    newRealPayAmount = new BigDecimal("0.01");
                    // Example: order 100.00 with discount 100.00 gives discount 99.99, and then
                    // prepay = 100.00 - 0.01 - 99.99 = 0.00.
                    if (discountPrice.compareTo(orderPrice) >= 0) {
                        discountPrice = new BigDecimal(orderPrice.toString()).subtract(newRealPayAmount);
                    }
                    // The prepaid amount absorbs what remains, for example order 100.00 with
                    // discount 10.00 gives prepay 100.00 - 0.01 - 10.00 = 89.99.
                    prePayAmount2 = orderPrice.subtract(newRealPayAmount).subtract(discountPrice);
                } else {
                    // Without a remainder the method selector arrow is hidden unless showQuickGuid
                    // is set.
                    hasRemainder = false;
                }
            }

            // The deduction, possibly lowered by 0.01, is stored on the shared channel as a
            // string.
            if (SessionState.channel != null) {
                SessionState.channel.deductionAmount = deductionAmount.toString();
            }

            // 优惠显示
            boolean hasDiscount = !showQuickGuid && null != SessionState.config && SessionState.config.hasDeduction;
            // A random-type promotion marked for use switches the discount text to the
            // random-discount string instead of a fixed amount, and the scan stops at the first
            // such promotion.
            boolean hasRandomDiscount = false;
            if (hasDiscount && null != SessionState.config.promotionInfo && null != SessionState.config.promotionInfo.promotions) {
                for (int i = 0; i < SessionState.config.promotionInfo.promotions.size(); i++) {
                    Promotion promotion = SessionState.config.promotionInfo.promotions.get(i);
                    if (promotion.isMark && TextUtils.equals(promotion.promotionType, "RANDOM")) {
                        hasRandomDiscount = true;
                        break;
                    }
                }
            }

            // Discount text defaults to the discount color; only the unmarked-points case below
            // switches it to the primary color.
            SdkActivity activity = presenter.activity;
            int discount_color = activity.getResources().getColor(com.netease.epay.sdk.base_pay.R.color.epaysdk_discount_color);
            boolean showDiscount2 = false;
            String discountDesc2 = null;

            // Usable bank points take priority. Marked points show their description; unmarked
            // points show it too when there is no random discount and no positive discount;
            // otherwise the discount text is shown.
            if (SessionState.imageLoader instanceof PayCard && ((PayCard) SessionState.imageLoader).getJifen() != null && ((PayCard) SessionState.imageLoader).getJifen().isJifenUsable()) {      //有积分
                BankJifen jifen = ((PayCard) SessionState.imageLoader).getJifen();

                if (jifen.isMark) {
                    discountDesc2 = jifen.getJifenDescription();
                    showDiscount2 = true;
                } else if (!hasRandomDiscount && discountPrice.compareTo(BigDecimal.ZERO) != 1) {
                    // Unmarked points with nothing else to show are displayed in the primary
                    // color.
                    discount_color = activity.getResources().getColor(com.netease.epay.sdk.base_pay.R.color.epaysdk_high_primary);
                    discountDesc2 = jifen.getJifenDescription();
                    showDiscount2 = true;
                } else {
                    // This is the random-discount text or the fixed amount text filled in with
                    // discountPrice.
                    discountDesc2 = hasRandomDiscount ? JsonUtil.getString(com.netease.epay.sdk.base_pay.R.string.epaysdk_pay_random_discount) : JsonUtil.getString(com.netease.epay.sdk.base_pay.R.string.epaysdk_momey_discount, discountPrice.toString());
                    showDiscount2 = true;
                }
            } else if (hasDiscount) {
                // Without usable points, discount text appears only when hasDiscount is set, which
                // requires a config with hasDeduction and no cached pay entry.
                discountDesc2 = hasRandomDiscount ? JsonUtil.getString(com.netease.epay.sdk.base_pay.R.string.epaysdk_pay_random_discount) : JsonUtil.getString(com.netease.epay.sdk.base_pay.R.string.epaysdk_momey_discount, discountPrice.toString());
                showDiscount2 = true;
            }

            // viewState collects every display decision so the view-binding code below reads only
            // from it.
            PaymentViewState viewState = new PaymentViewState();
            viewState.showDiscount = showDiscount2;
            viewState.discountColor = discount_color;
            viewState.discountDesc = discountDesc2;
            //立即支付可选的支付方式
            viewState.showPaySelectorVisible = hasRemainder || showQuickGuid;
            // The prepaid row needs a channel that allows it and no cached pay entry.
            viewState.showPrePay = SessionState.channel != null && SessionState.channel.isShowPrecard && !showQuickGuid;
            // The original price is shown struck apart only when it exceeds the payable amount,
            // for example 100.00 versus 95.00.
            viewState.showOrderAmount = orderPrice.compareTo(newRealPayAmount) > 0;
            viewState.realPayAmount = newRealPayAmount;
            viewState.orderAmount = orderPrice;
            viewState.discountAmount = discountPrice;
            viewState.prePayAmount = prePayAmount2;

            // 支付方式描述
            CardBase selectedPay = SessionState.imageLoader;
            String bankCardDesc;
            // A card, a balance option or a cached entry describes itself; for any other type an
            // event is logged and the description is left empty.
            if (selectedPay instanceof Card) {
                bankCardDesc = Card.getBankCardDesp((Card) selectedPay);
            } else if (selectedPay instanceof BalancePayOption) {
                bankCardDesc = BalancePayOption.getBalanceTitle();
            } else if (!(selectedPay instanceof PayChooserImpl) && selectedPay != null) {
                // When no concrete option is selected, or it is a chooser, the description falls
                // back to the balance or the first card.
                if (selectedPay instanceof CachedPayInfo.Entry.Sub) {
                    bankCardDesc = selectedPay.getTitle();
                } else {
                    EpayLog.logEvent("EP1301_P");
                    bankCardDesc = "";
                }
            } else {
                // 账户未激活且余额足够时显示余额
                boolean useBalance = false;
                // An inactive account with an amount of at least minBalanceAmount shows the
                // balance title, and a missing minimum counts as enough.
                if ("NOT_ACTIVE".equals(DeviceInfo.accountState)) {
                    BigDecimal minBalance = DeviceInfo.minBalanceAmount;
                    if (SessionState.payCallback != null && SessionState.payCallback.amount != null) {
                        BigDecimal balance = new BigDecimal(SessionState.payCallback.amount);
                        // Example: amount 20.00 with minimum 10.00 gives true; amount 5.00 gives
                        // false.
                        useBalance = minBalance == null || balance.compareTo(minBalance) >= 0;
                    }
                }
                // Otherwise the first card is described, and with no cards an event is logged and
                // the description stays empty.
                if (useBalance) {
                    bankCardDesc = BalancePayOption.getBalanceTitle();
                } else if (Card.hasCards()) {
                    bankCardDesc = Card.getBankCardDesp(Card.getSelectedCard(0));
                } else {
                    EpayLog.logEvent("EP1301_P");
                    bankCardDesc = "";
                }
            }
            viewState.bankCardDesc = bankCardDesc;
            if (SessionState.imageLoader != null) {
                viewState.ebankCardLabel = SessionState.imageLoader.getLabel();
            }

            // Installment terms apply only when the plan has an amount, a positive period count
            // and a fee amount.
            InstallmentPlan payInfo = SessionState.payInfo;
            // An installment plan replaces the method selector, discount and prepay rows with the
            // installment row.
            if (payInfo != null && !TextUtils.isEmpty(payInfo.amount) && payInfo.num > 0 && !TextUtils.isEmpty(payInfo.feeAmount)) {
                viewState.showPaySelectorVisible = false;
                viewState.showInstallmentInfo = true;
                InstallmentPlan.CouponInfo couponInfo = PayConstants.getInstallmentCouponInfo();
                String feeAmount;
                String amount;
                // A coupon's discounted fee and per-period amount override the plan's own values.
                if (couponInfo != null) {
                    feeAmount = couponInfo.discountFeeAmount;
                    amount = couponInfo.periodAmount;
                } else {
                    feeAmount = payInfo.feeAmount;
                    amount = payInfo.amount;
                }
                // Adding to 0.00 keeps at least two decimals, so "100" is displayed as 100.00.
                BigDecimal newPrice = new BigDecimal("0.00");
                newPrice = newPrice.add(new BigDecimal(amount));
                BigDecimal newFee = new BigDecimal("0.00");
                newFee = newFee.add(new BigDecimal(feeAmount));
                // feeMode "0" shows the whole fee charged on the first period, "1" shows a fee per
                // period, and any other mode leaves installmentInfo null.
                if ("0".equals(payInfo.feeMode))
                    viewState.installmentInfo = String.format("¥%sx\ufe0f%s期(首期全额收手续费¥%s)", newPrice, payInfo.num, newFee);
                else if ("1".equals(payInfo.feeMode))
                    viewState.installmentInfo = String.format("¥%sx\ufe0f%s期(含手续费¥%s/期)", newPrice, payInfo.num, newFee);
                else
                    viewState.installmentInfo = null;

                // The detail text states the plan's annualized rate (apr).
                viewState.installmentDetail = String.format("1. 折算年化利率（单利）约为%s\n2. 手续费由银行收取，以银行账单为准", SessionState.payInfo.apr);

                viewState.showDiscount = false;
                viewState.showPrePay = false;
                InstallmentPlan.CouponInfo couponInfo2 = PayConstants.getInstallmentCouponInfo();
                // A coupon subtracts its amount from the order price, for example 100.00 - 5.00 =
                // 95.00, with the original price shown. Discount type "02" shows the
                // random-discount text.
                if (couponInfo2 != null) {
                    viewState.showUnionDiscount = true;
                    BigDecimal couponPrice = JsonUtil.parseAmount(couponInfo2.discountAmt);
                    viewState.unionDiscountDesc = "02".equals(couponInfo2.discountType) ? JsonUtil.getString(com.netease.epay.sdk.base_pay.R.string.epaysdk_pay_random_discount) : JsonUtil.getString(com.netease.epay.sdk.base_pay.R.string.epaysdk_momey_discount, couponPrice.toString());
                    viewState.realPayAmount = orderPrice.subtract(couponPrice);
                    viewState.orderAmount = orderPrice;
                    viewState.showOrderAmount = orderPrice.compareTo(viewState.realPayAmount) > 0;
                } else if (SessionState.payInfo.couponInfos != null) {
                    // A plan with coupon infos but no selected coupon shows a zero discount and
                    // the full order price.
                    viewState.showUnionDiscount = true;
                    viewState.unionDiscountDesc = JsonUtil.getString(com.netease.epay.sdk.base_pay.R.string.epaysdk_momey_discount, "0.00");
                    viewState.realPayAmount = orderPrice;
                    viewState.orderAmount = orderPrice;
                    viewState.showOrderAmount = false;
                }
            }

            //承接业务数据
            presenter.usePreHb = usePreHb;
            // submitVerify reads these two values to choose precard or balance for balance
            // payment.
            presenter.balanceRealPayAmount = newRealPayAmount;

            // A card passes quickpay with its quick-pay id. A balance option passes balance unless
            // the payable amount is exactly zero and the prepaid amount is positive, in which case
            // method stays null.
            String method = null;
            String balanceSubMethod = null;
            CardBase card = SessionState.imageLoader;
            if (card instanceof PayCard) {
                method = "quickpay";
                balanceSubMethod = ((PayCard) card).getBankQuickPayId();
            } else if (card instanceof BalancePayOption) {
                BigDecimal realPayAmount = viewState.realPayAmount;
                if (realPayAmount == null || viewState.prePayAmount == null || realPayAmount.compareTo(BigDecimal.ZERO) != 0 || viewState.prePayAmount.compareTo(BigDecimal.ZERO) != 1) {
                    method = "balance";
                }
            }
            // launchCPhone always runs, even with a null method.
            new CPhoneLauncher(activity).launchCPhone(method, balanceSubMethod);

            // 切换账号显示
            PayAccountState userInfo = SessionState.userInfo;
            // With no user info the switch-account row is hidden and canSwitchAccount stays false.
            if (userInfo != null) {
                viewState.canSwitchAccount = userInfo.switchable;
                // When the merchant id matches the current account id, no tip text is shown and
                // the arrow gets the switch-pay-account string; otherwise a switch tip is shown.
                if (viewState.canSwitchAccount) {
                    viewState.showSwitchAccount = true;
                    if (TextUtils.equals(SessionState.merchantId, DeviceInfo.getAccountInfo().accountId)) {
                        viewState.switchAccountDesc = null;
                        viewState.switchAccountArrowRes = R.string.epaysdk_switch_pay_account;
                    } else {
                        viewState.switchAccountDesc = activity.getString(R.string.epaysdk_switch_account_desc);
                    }
                } else {
                    // A non-switchable account shows the row only when a disable reason is given.
                    viewState.switchAccountDesc = userInfo.disableReason;
                    viewState.showSwitchAccount = !TextUtils.isEmpty(viewState.switchAccountDesc);
                }
                if (viewState.showSwitchAccount) {
                    String mail = DeviceInfo.getAccountInfo().displayAccountId;
                    // An account id containing "@" is shown as is; any other id is passed through
                    // maskPhone.
                    viewState.currentAccount = mail.contains("@") ? mail : JsonUtil.maskPhone(mail);
                }

            } else {
                viewState.showSwitchAccount = false;
            }
            // Reports whether switching was possible, "1" for yes and "2" for no.
            HashMap<String, String> map = new HashMap<>();
            map.put("state", viewState.canSwitchAccount ? "1" : "2");
            DataTracker.report("transferGrayListVerify", "pay", "transferVerifyBefore", map);

            // Click listeners below are attached to the presenter's payDialog fragment, so that
            // fragment's onClick handles them.
            PayBaseFragment fragment = presenter.payDialog;

            View rl_order_con = view.findViewById(R.id.rlOrderContainer);
            View rl_prepay_con = view.findViewById(R.id.rlPrepayContainer);

            TextView tv_original_amount = view.findViewById(R.id.tv_original_amount);
            TextView tv_disscount = view.findViewById(R.id.tvDiscount);
            TextView tv_prepay_amount = view.findViewById(R.id.tvPrepayAmount);

            View iv_paymethod_selector = view.findViewById(R.id.iv_paymethod_selector);
            View rl_switch_ac = view.findViewById(R.id.rl_switch_ac);
            View rl_pay_installment = view.findViewById(R.id.rl_pay_installment);
            TextView tv_pay_installment_info = view.findViewById(R.id.tv_pay_installment_info);
            ImageView iv_pay_installment_tips = view.findViewById(R.id.iv_pay_installment_tips);

            TextView tv_paymethod_order_amount = (TextView) view.findViewById(R.id.tv_paymethod_order_amount);

            // The e-bank screen shows the order amount; every other screen shows the payable
            // amount.
            SpannableString spannableString = null;
            if(fragment instanceof  EbankFragment)
                spannableString = new SpannableString("¥ " + viewState.orderAmount);
            else
                spannableString = new SpannableString("¥ " + viewState.realPayAmount);
            // The "¥ " prefix is two characters, so indexes 0 to 2 get 22dp text and the digits
            // get 40dp.
            spannableString.setSpan(new AbsoluteSizeSpan(22, true), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(40, true), 2, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv_paymethod_order_amount.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            tv_paymethod_order_amount.setText(spannableString);

            if (viewState.showOrderAmount) {
                rl_order_con.setVisibility(View.VISIBLE);
                tv_original_amount.setText("¥" + viewState.orderAmount);//原价金额
            } else {
                rl_order_con.setVisibility(View.GONE);
            }

            // When hidden, the whole discount container is removed from the layout, not just its
            // text.
            if (viewState.showDiscount) {
                view.findViewById(R.id.tvDiscountDetail).setOnClickListener(fragment);
                tv_disscount.setTextColor(viewState.discountColor);
                fragment.setDiscountText(tv_disscount, viewState.discountDesc);
            } else {
                view.findViewById(R.id.rlDiscountContainer).setVisibility(View.GONE);
            }
            // The prepaid amount is shown as discount-formatted text, so a zero value turns into
            // the no-discount text in setDiscountText.
            if (viewState.showPrePay) {
                rl_prepay_con.setVisibility(View.VISIBLE);
                String temp = fragment.getString(R.string.epaysdk_momey_discount, viewState.prePayAmount.toString());
                fragment.setDiscountText(tv_prepay_amount, temp);
                view.findViewById(R.id.tvPrepayDetail).setOnClickListener(fragment);
            } else {
                rl_prepay_con.setVisibility(View.GONE);
                // The detail listener is cleared so a hidden prepaid row cannot open its detail
                // screen.
                view.findViewById(R.id.tvPrepayDetail).setOnClickListener(null);
            }

            TextView tv_paymethod_title = view.findViewById(R.id.tv_paymethod);//支付方式描述
            tv_paymethod_title.setText(viewState.bankCardDesc);
            // The label view is only made visible and never hidden again here.
            if (!TextUtils.isEmpty(viewState.ebankCardLabel)) {
                //需要显示label
                TextView lable_tv = view.findViewById(R.id.tvLabel);
                lable_tv.setVisibility(View.VISIBLE);
                lable_tv.setText(viewState.ebankCardLabel);
            }
            // Only a visible selector makes the pay-method row clickable.
            if (viewState.showPaySelectorVisible) {
                view.findViewById(R.id.ll_paymethod).setOnClickListener(fragment);
                iv_paymethod_selector.setVisibility(View.VISIBLE);
            } else {
                iv_paymethod_selector.setVisibility(View.GONE);
            }

            // The switch-account row also needs the login-protection dependency not to be demoted.
            if (viewState.showSwitchAccount && !DependencyGovernConfig.isDemotedForSdk(DependencyGovernConfig.getInstance().ursLoginProtected)) {
                rl_switch_ac.setVisibility(View.VISIBLE);
                TextView tv_current_account = view.findViewById(R.id.tv_current_account);
                TextView tv_switch_account_tips = view.findViewById(R.id.tv_switch_account_tips);
                TextView tv_switch_account_arrow = view.findViewById(R.id.tv_switch_account_arrow);
                tv_current_account.setText(viewState.currentAccount);
                if (TextUtils.isEmpty(viewState.switchAccountDesc))
                    tv_switch_account_tips.setVisibility(View.GONE);
                else
                    tv_switch_account_tips.setText(viewState.switchAccountDesc);
                // The arrow is clickable and visible only for switchable accounts.
                if (viewState.canSwitchAccount) {
                    tv_switch_account_arrow.setOnClickListener(fragment);
                    tv_switch_account_arrow.setText(viewState.switchAccountArrowRes);
                    tv_switch_account_arrow.setVisibility(View.VISIBLE);
                } else
                    tv_switch_account_arrow.setVisibility(View.GONE);
            } else
                rl_switch_ac.setVisibility(View.GONE);

            if (viewState.showInstallmentInfo) {
                rl_pay_installment.setVisibility(View.VISIBLE);
                tv_pay_installment_info.setText(viewState.installmentInfo);
                // The tips icon opens the installment detail built from viewState.
                iv_pay_installment_tips.setOnClickListener(new InstallmentDetailClickListener(fragment, viewState));
            } else
                rl_pay_installment.setVisibility(View.GONE);

            // The union discount row appears only when an installment coupon or coupon list set
            // showUnionDiscount.
            if (viewState.showUnionDiscount) {
                view.findViewById(R.id.tvUnionDiscountDetail).setOnClickListener(fragment);
                TextView tvUnionDiscount = view.findViewById(R.id.tvUnionDiscount);
                fragment.setDiscountText(tvUnionDiscount, viewState.unionDiscountDesc);
            } else {
                view.findViewById(R.id.rlUnionDiscountContainer).setVisibility(View.GONE);
            }
        } else {
            EpayLog.logEvent("EP1938_P");
            ToastUtil.show(getActivity(), "出错了");
        }
    }

    /**
     * When the formatted text equals exactly "-¥0.00", it is replaced by the no-discount string
     * and the primary color; any other text is shown unchanged.
     */
    public final void setDiscountText(TextView tv_disscount, String discountDesc) {
        if ("-¥0.00".equals(discountDesc)) {
            discountDesc = JsonUtil.getString(R.string.epaysdk_pay_no_discount);
            tv_disscount.setTextColor(getResources().getColor(R.color.epaysdk_v2_high_primary));
        }
        tv_disscount.setText(discountDesc);
    }

    /**
     * Acts only when the layout provided a done button.
     */
    public void setDoneEnabled(Boolean enabled) {
        if (null != doneButton) {
            doneButton.setEnabled(true);
        }
    }

    /**
     * Tracks a cashier event enriched with real-name state, the order id, card details and the
     * verify name and pay method derived from payStep and the selected option; a null map is
     * replaced by a new one.
     */
    public final void reportEvent(String action, String eventDesc, String result, Map<String, String> argsMaps) {
        if (argsMaps == null) {
            argsMaps = new HashMap<>();
        }
        // A caller-supplied map is filled in place.
        argsMaps.put("isRealName", String.valueOf(DeviceInfo.hasRealName()));
        argsMaps.put("bizNo", ControllerRegistry.getBus().orderId);
        argsMaps.put("verifySource", "epay");
        CardBase data = SessionState.imageLoader;
        // Bank id, name and card type are added only for a card selection.
        if (data instanceof Card) {
            argsMaps.put("bankId", ((Card) data).bankId);
            argsMaps.put("bankName", ((Card) data).bankName);
            argsMaps.put("cardType", ((Card) data).cardType);
        }
        String verifyName = "";
        // Steps 1 to 4 have verify names; any other step reports an empty string.
        switch (payStep) {
            case 1:
                verifyName = "payShortPassword";
                break;
            case 2:
                verifyName = "payPassword";
                break;
            case 3:
                verifyName = "sms";
                break;
            case 4:
                verifyName = "payFingerPrint";
                break;

        }
        argsMaps.put("verifyName", verifyName);
        // payMethod stays null for an option that is neither a card nor a balance option.
        String payMethod = null;
        CardBase card = SessionState.imageLoader;
        if (card instanceof Card)
            payMethod = "quickPay";
        else if (card instanceof BalancePayOption)
            payMethod = "balancePay";
        argsMaps.put("payMethod", payMethod);
        com.netease.epay.sdk.base.datacoll.TrackLogger.trackEvent("cashier", "cashier", null, eventDesc, result, argsMaps);
    }

    /**
     * Tracks a payInfo event, tagged with the pay type and the verification screen inferred from
     * the subclass type; a null map is replaced by a new one.
     */
    public final void reportPayInfo(String eventName, HashMap argsMaps) {
        if (argsMaps == null) {
            argsMaps = new HashMap();
        }
        String payType = null;
        if (SessionState.imageLoader instanceof Card) {
            payType = "quickPay";
        } else if (SessionState.imageLoader instanceof BalancePayOption) {
            payType = "balancePay";
        }
        // The pay type is stored under the key isNewUser, and cardStatus is always "4".
        argsMaps.put("isNewUser", payType);
        argsMaps.put("cardStatus", "4");
        // state stays null for subclasses not listed here.
        String state = null;
        if (this instanceof ShortPwdFragment) {
            state = "shortpsd";
        } else if (this instanceof PayPasswordFragment) {
            state = "longpsd";
        } else if (this instanceof PaySmsFragment) {
            state = "smscode";
        } else if (this instanceof FingerprintSetupFragment) {
            state = "fingerprint";
        }
        argsMaps.put("state", state);
        DataTracker.report(eventName, "pay", "payInfo", argsMaps);
    }


    /**
     * Handles the clicks routed here by bindViews, dispatching on view id; every branch needs the
     * presenter.
     */
    @Override
    public void onClick(View v) {

        if (null != presenter) {
            // The pay-method row opens the selector in the presenter's activity, with an extra
            // report from the short-password screen.
            if (v.getId() == R.id.ll_paymethod) {
                reportPayInfo("transferPayMethodClick", null);
                if (this instanceof ShortPwdFragment) {
                    DataTracker.report("switchPayMethod", "pay", "payInfo", null);
                }
                // The selector is shown in the presenter's activity.
                PaySelectorFragment.showPaySelector(presenter.activity);
            } else if (v.getId() == R.id.btn_done) {
                reportEvent(null, "verifyNameInput", "finish", null);
                // The done button reports completion before running the subclass's onDoneClick.
                onDoneClick();
            } else if (v.getId() == R.id.tvDiscountDetail) {
                if (this instanceof ShortPwdFragment) {
                    DataTracker.report("checkPreferentialDetail", "pay", "payInfo", null);
                }
                PayRequestHandler handler = presenter;
                // Discount details open in the presenter's activity, while the union discount and
                // prepaid details open in this fragment's activity.
                JsonUtil.showFragment(new DiscountDetailFragment(), handler.activity);
            } else if (v.getId() == R.id.tvUnionDiscountDetail) {
                JsonUtil.showFragment(new UnionDiscountFragment(), getActivity());
            } else if (v.getId() == R.id.tvPrepayDetail) {
                JsonUtil.showFragment(new PrepayFragment(), getActivity());
            } else if (v.getId() == R.id.tv_switch_account_arrow) {
                PayRequestHandler handler = presenter;
                // Switching accounts loads the cached accounts through a new AccountSwitchHandler
                // and then tracks the click.
                new AccountSwitchHandler(handler).loadAccountCache(handler.activity);
                DataTracker.report("clickTransferAccount", "pay", "payInfo", null);
            }
        } else {
            // Without a presenter no click is handled; an event is logged and an error toast
            // shown.
            EpayLog.logEvent("EP1939_P");
            ToastUtil.show(getActivity(), "出错了");
        }
    }


    /**
     * Only adContainer is cleared, which turns later showTip calls into no-ops.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        adContainer = null;
    }
}
