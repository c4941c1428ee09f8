/*
 * Builds the add-card screen once an identity response arrives and then loads what the card form
 * needs. onResponseArrived wires the fragment's views, prefills the name from DeviceInfo, and
 * starts a pre-auth or market-position query plus two bank queries. The two bank callbacks share
 * the presenter's loadCount, and the form appears only after both have answered. success fills the
 * name field from the returned identity and caches that identity in DeviceInfo for later loads.
 */
package app.cardpay;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.config.RequestParamsBuilder;
import app.controller.ControllerRegistry;
import app.flow.BaseResult;
import model.IdentityInfo;
import model.IdentityResult;
import app.pay.AddCardFragment;
import devicedata.DeviceConstants;
import devicedata.DeviceInfo;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.EditTextCollector;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.bankinput.InputItemLayout;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;

import org.json.JSONObject;

/**
 * Callback for the identity query; the presenter it holds is also handed to the two bank-query
 * callbacks started here.
 */
public final class AddCardLoadCallback extends BaseResult<IdentityResult> {
    public final ParentPresenter presenter;

    public AddCardLoadCallback(ParentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResponseArrived() {
        ParentPresenter presenter = this.presenter;
        // Skips all view setup when the fragment is missing or hidden or the activity is
        // finishing, so no views are looked up and no follow-up requests are sent for a screen
        // that is not shown.
        if (presenter.fragment == null || !presenter.fragment.isVisible() || presenter.activity == null || presenter.activity.isFinishing()) {
            return;
        }
        AddCardFragment addCardFragment2 = presenter.fragment;
        ViewTreeObserver viewTreeObserver = addCardFragment2.rootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new KeyboardLayoutListener(addCardFragment2, viewTreeObserver));
        addCardFragment2.numRoot = (LinearLayout) addCardFragment2.rootView.findViewById(R.id.ll_addcard_num_root);
        addCardFragment2.oneClickAddCard = (LinearLayout) addCardFragment2.rootView.findViewById(R.id.ll_one_click_add_card);
        TextView textView = (TextView) addCardFragment2.findView(R.id.tv_addcard_top_guide);
        textView.setText("添加银行卡");
        addCardFragment2.numGuideText = (TextView) addCardFragment2.findView(R.id.tv_addcardnum_guide);
        addCardFragment2.numGuideText.setText(R.string.epaysdk_addcard_num_tip);
        addCardFragment2.nameInput = (InputItemLayout) addCardFragment2.findView(R.id.input_name);
        addCardFragment2.cardInput = (InputItemLayout) addCardFragment2.findView(R.id.input_card);
        addCardFragment2.nameInput.setTag(DeviceConstants.labelTagId, "acNum");
        addCardFragment2.cardInput.setTag(DeviceConstants.labelTagId, "acNum");
        addCardFragment2.nextButton = (Button) addCardFragment2.findView(R.id.btn_addcardnum_next_c);
        addCardFragment2.nextButton.setOnClickListener(addCardFragment2);
        // Only the card-number field is registered with the collector built around the next
        // button; the name field is not added.
        EditTextCollector editTextCollector = new EditTextCollector(addCardFragment2.nextButton);
        editTextCollector.addInput(addCardFragment2.cardInput.getEditText());
        // The name field is shown and prefilled only when a real name is already known.
        if (!TextUtils.isEmpty(DeviceInfo.realName)) {
            addCardFragment2.nameInput.setVisibility(View.VISIBLE);
            addCardFragment2.applyLightDarkMode(addCardFragment2.getView());
            addCardFragment2.nameInput.setContent(DeviceInfo.realName);
        }
        addCardFragment2.supportBankTipView = (TextView) addCardFragment2.findView(R.id.tv_support_bank_tip);
        addCardFragment2.supportBankInfosView = (TextView) addCardFragment2.findView(R.id.tv_support_bank_infos);
        // Pre-auth payments query pre-auth info with null arguments; every other pay type asks
        // get_market_position.htm for position "0" instead.
        if ("preAuth".equals(DeviceInfo.payType)) {
            addCardFragment2.queryPreAuthInfo(null, null);
        } else {
            JSONObject buildCommonJsonParams = new RequestParamsBuilder().build(null);
            JsonUtil.put("position", "0", buildCommonJsonParams);
            HttpClient.requestWithOptionalLoading("get_market_position.htm", buildCommonJsonParams, false, addCardFragment2.getActivity(), new InfoDialogCallback(addCardFragment2), false);
        }
        addCardFragment2.fillingView = addCardFragment2.findView(R.id.view_filling);
        // Reset before the two bank queries are sent: each of their callbacks increments loadCount
        // on arrival and shows the form at 2, so a count left from an earlier load would reveal
        // the form before both answers are in.
        presenter.loadCount = 0;
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        requestParamsBuilder.prepare();
        JSONObject buildCommonJsonParams2 = requestParamsBuilder.build(null);
        final PayController payController = (PayController) ControllerRegistry.getController("pay");
        // bankStyleId is sent only when a pay controller is registered and holds a non-empty id,
        // for example one set by the new-card branch of SwitchPayMethodClickListener.
        if (payController != null && !TextUtils.isEmpty(payController.bankStyleId)) {
            JsonUtil.put("bankStyleId", payController.bankStyleId, buildCommonJsonParams2);
        }
        HttpClient.requestWithLoading("query_bank_info.htm", buildCommonJsonParams2, false, presenter.activity, new BankInfoCallback(presenter));
        RequestParamsBuilder requestParamsBuilder2 = new RequestParamsBuilder();
        requestParamsBuilder2.prepare();
        JSONObject buildCommonJsonParams3 = requestParamsBuilder2.build(null);
        // payType is added only for pre-auth, so other pay types send just the common parameters.
        if ("preAuth".equals(DeviceInfo.payType)) {
            JsonUtil.put("payType", DeviceInfo.payType, buildCommonJsonParams3);
        }
        HttpClient.requestWithOptionalLoading("query_gate_sign_bank_list.htm", buildCommonJsonParams3, false, presenter.activity, new GateSignBankCallback(presenter), false);
    }

    @Override
    public final void success(FragmentActivity fragmentActivity, IdentityResult identityResult) {
        AddCardFragment addCardFragment = this.presenter.fragment;
        if (addCardFragment == null || identityResult == null) {
            return;
        }
        IdentityInfo identityInfo = identityResult.identityInfo;
        if (identityInfo != null) {
            String str = identityInfo.trueName;
            View view = addCardFragment.nameInput;
            if (view != null) {
                // 8 and 0 are View.GONE and View.VISIBLE: an empty or null trueName hides the name
                // field, otherwise it is shown and filled, and light/dark mode is reapplied after
                // the visibility change.
                view.setVisibility(TextUtils.isEmpty(str) ? 8 : 0);
                addCardFragment.applyLightDarkMode(addCardFragment.getView());
                addCardFragment.nameInput.setContent(str);
            }
            IdentityInfo identityInfo2 = identityResult.identityInfo;
            // Cached in DeviceInfo so a later onResponseArrived prefills the name field from
            // realName; an empty trueName here also stops that prefill.
            DeviceInfo.realName = identityInfo2.trueName;
            DeviceInfo.identityInfo = identityInfo2;
        }
    }
}
