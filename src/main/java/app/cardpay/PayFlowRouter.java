/*
 * Chooses which payment screen the paying activity shows next, based on the pay option stored in
 * SessionState.imageLoader. routeByState first makes sure a pay chooser exists. It then maps a
 * chooser to the selector; a balance option or card to the fingerprint setup, short password,
 * password or SMS screens; and an online-bank item to the online-bank screen. openSetFingerprint
 * builds the fingerprint setup screen that two branches share.
 */
package app.cardpay;

import android.os.Bundle;
import android.text.TextUtils;

import app.controller.ControllerRegistry;
import app.pay.EbankFragment;
import app.pay.PayPasswordFragment;
import app.pay.PaySelectorFragment;
import app.pay.PaySmsFragment;
import app.pay.FingerprintSetupFragment;
import app.pay.ShortPwdFragment;
import app.payment.model.BalancePayOption;
import app.payment.model.CachedPayInfo;
import app.session.SessionState;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base_pay.PayConstants;
import com.netease.epay.sdk.base_pay.biz.PayChooserImpl;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import devicedata.DeviceInfo;

import java.math.BigDecimal;

public final class PayFlowRouter {
    public final PayingActivity activity;

    public PayFlowRouter(PayingActivity activity) {
        this.activity = activity;
    }

    public final void routeByState() {
        final PayController payController = (PayController) ControllerRegistry.getController("pay");
        // A new chooser replaces the stored option when none is stored or the pay controller has
        // not set up its chooser yet. The flag is set first so that later calls keep the chosen
        // option.
        if (SessionState.imageLoader == null || (payController != null && !payController.payChooserInitialized)) {
            if (payController != null) {
                payController.payChooserInitialized = true;
            }
            // init new payChooser
            SessionState.imageLoader = PayChooserImpl.newInstance();
        }

        if (SessionState.imageLoader instanceof PayChooserImpl) {
            PaySelectorFragment.showPaySelector(activity);
        } else if (SessionState.imageLoader instanceof BalancePayOption) {
            // Fingerprint setup is offered only when the SDK is not yet initialized, the network
            // is ready and a payment is in progress.
            boolean setFingerPrint = !SessionState.sdkInitialized && SessionState.networkReady
                    && SessionState.paying;
            if (setFingerPrint) {
                openSetFingerprint();
            } else if (DeviceInfo.initialized) {
                JsonUtil.showFragment(new ShortPwdFragment(), activity);
            } else {
                // Without device initialization, a merchant id of NATURAL gets the password screen
                // and any other id gets the SMS screen.
                if ("NATURAL".equals(DeviceInfo.merchantId)) {
                    JsonUtil.showFragment(new PayPasswordFragment(), activity);
                } else {
                    JsonUtil.showFragment(new PaySmsFragment(), activity);
                }
            }
        } else if (SessionState.imageLoader instanceof CachedPayInfo.EbankInfo.EbankItem) {
            JsonUtil.showFragment(new EbankFragment(), activity);
        } else if (SessionState.imageLoader instanceof Card) {
            Card selectedCard = (Card) SessionState.imageLoader;
            // 0: no card, 1: bank send applies, 2: it does not
            int bankSendState;
            if (selectedCard == null) {
                bankSendState = 0;
            } else if (!TextUtils.isEmpty(selectedCard.isBankSendLimitAmount)
                    && !"null".equals(selectedCard.isBankSendLimitAmount)) {
                BigDecimal limitAmount = new BigDecimal(selectedCard.isBankSendLimitAmount);
                // Example: with a limit of 100, an amount of 50 from getNewDiscountAmount(false)
                // gives compareTo -1, state 2 and the password path. An amount of 100 or more
                // gives state 1 and the SMS screen.
                if (PayConstants.getNewDiscountAmount(false).compareTo(limitAmount) < 0) {
                    bankSendState = 2;
                } else {
                    bankSendState = 1;
                }
            } else if (!selectedCard.isBankSend()) {
                bankSendState = 2;
            } else {
                bankSendState = 1;
            }
            // Cards whose bank sends the SMS go straight to the SMS screen. The rest fall through
            // to the same choices as balance, except that the last fallback is always SMS.
            if (bankSendState == 1) {
                JsonUtil.showFragment(new PaySmsFragment(), activity);
                return;
            }
            boolean setFingerPrint = !SessionState.sdkInitialized && SessionState.networkReady
                    && SessionState.paying;
            if (setFingerPrint) {
                openSetFingerprint();
            } else if (DeviceInfo.initialized) {
                JsonUtil.showFragment(new ShortPwdFragment(), activity);
            } else {
                JsonUtil.showFragment(new PaySmsFragment(), activity);
            }
        }
    }

    public final void openSetFingerprint() {
        String uniqueId = DeviceInfo.getPublicKey();
        boolean verify = !SessionState.loading;
        FingerprintSetupFragment setFingerFragment = new FingerprintSetupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", uniqueId);
        bundle.putBoolean("isSetFinger", verify);
        setFingerFragment.setArguments(bundle);
        JsonUtil.showFragment(setFingerFragment, activity);
    }
}
