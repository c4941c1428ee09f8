/*
 * Hosts the step that verifies an existing bank card, used for setting a password, recovering a
 * password or checking identity. On start it fetches the user's signed quick-pay cards. It then
 * shows ValidateCardFragment, passing the card list and the caller's isSmsVerified flag. Request
 * failures and the back button are reported to the "card" controller as PayResults, and getConfig
 * picks the title and hint from the intent's "type" extra.
 */
package com.netease.epay.sdk.card.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.config.RequestParamsBuilder;
import app.controller.ControllerRegistry;
import app.flow.BaseResult;
import app.model.ConfigProvider;
import app.model.ItemConfig;
import app.request.ResponseResult;
import app.sign.SignCardList;

import result.PayResult;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.transport.R;

import java.util.ArrayList;

public class ValidateCardActivity extends FragmentLayoutActivity implements ConfigProvider {

    public ItemConfig pageConfig;

    @Override
    public void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);

        HttpClient.requestWithLoading("get_pay_quickPay_list.htm", new RequestParamsBuilder().build(null),
                true, this, new BaseResult<SignCardList>() {

                    @Override
                    public void onUnhandledFail(FragmentActivity activity, ResponseResult result) {
                        // The default failure handling runs first, then the code and message are
                        // forwarded to the controller if one is registered.
                        super.onUnhandledFail(activity, result);
                        PayResult payResult = new PayResult(ValidateCardActivity.this, result.operationResp, result.detailMsg);
                        AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.getController("card");
                        if (controller != null) {
                            controller.deal(payResult);
                        }
                    }

                    @Override
                    public void success(FragmentActivity activity, SignCardList resp) {
                        SignCardList signCardList = resp;

                        ValidateCardActivity currentActivity = ValidateCardActivity.this;
                        Intent intent = currentActivity.getIntent();
                        boolean isSmsVerified = false;
                        if (intent != null) {
                            // This defaults to false when there is no intent or extra, and the
                            // value is passed straight to the fragment.
                            isSmsVerified = intent.getBooleanExtra("isSmsVerified", false);
                        }
                        ArrayList<Card> cardInfos = signCardList.cardInfos;
                        Bundle bundle = new Bundle();
                        // A null or empty list adds no "cards_list" key, so the fragment sees a
                        // missing key rather than an empty list.
                        if (cardInfos != null && !cardInfos.isEmpty()) {
                            bundle.putParcelableArrayList("cards_list", cardInfos);
                        }
                        bundle.putBoolean("isSmsVerified", isSmsVerified);
                        Fragment fragment = new ValidateCardFragment();
                        fragment.setArguments(bundle);
                        currentActivity.replaceFragment(fragment);
                    }
                });

    }

    @Override
    public void back(android.view.View v) {
        // The activity finishes before USER_ABORT is reported. The report still arrives because
        // the controller is looked up from the registry.
        this.finish();
        dealWithErrorCode(ErrorConstant.CUSTOM_CODE.USER_ABORT);
    }

    @Override
    public Fragment createFragment() {
        return null;
    }

    @Override
    public ItemConfig getConfig() {
        if (pageConfig == null) {
            // type defaults to 7, the forgot-password case. Values 6 and 5 get their own wording,
            // and any other value falls back to the forgot-password wording. Each branch sets
            // titleRes along with the text.
            int type = 7;
            Intent intent = getIntent();
            if (intent != null) {
                type = intent.getIntExtra("type", 7);
            }
            if (type == 6) {
                pageConfig = new ItemConfig("设置支付密码", "验证银行卡信息以设置密码", true);
                pageConfig.titleRes = R.string.epaysdk_bind_card_set_pwd;
            } else if (type == 5) {
                pageConfig = new ItemConfig("身份验证", "请重新绑定银行卡以验证本人身份信息", true);
                pageConfig.titleRes = R.string.epaysdk_bind_card_verify;
            } else {
                pageConfig = new ItemConfig("忘记支付密码", "验证银行卡信息以找回密码", true);
                pageConfig.titleRes = R.string.epaysdk_bind_card_findback;
            }
            pageConfig.count = type;
        }
        return pageConfig;
    }

    /**
     * Nothing happens if no "card" controller is registered.
     */
    public void dealWithErrorCode(ErrorConstant.CUSTOM_CODE customCode) {
        PayResult payResult = new PayResult(customCode, this);
        AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.getController("card");
        if (controller != null) {
            controller.deal(payResult);
        }
    }

}
