/*
 * Handles the identity-query response for the add-card page. When the response arrives, it binds
 * the fragment's views if a step is set, clears the presenter's shared retryCount, and starts the
 * bank-info and sign-bank-list requests. Each of those callbacks increments retryCount when its
 * response arrives, and the second one to arrive shows the form. success() then fills the name row
 * and the upgrade tip from the identity data and caches that data in DeviceInfo, where the next
 * binding reads realName from.
 */
package app.addcard;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import addcard.AddCardNumFragment;
import addcard.CardFormPresenter;
import androidx.fragment.app.FragmentActivity;
import app.flow.BaseResult;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.EditTextCollector;
import app.config.RequestParamsBuilder;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.card.R;

import devicedata.DeviceInfo;
import model.IdentityResult;

import org.json.JSONObject;

public final class AddCardInitCallback extends BaseResult<IdentityResult> {

    /**
     * The same presenter is handed to both follow-up callbacks, so they share its retryCount,
     * bankInfo and signBankList fields.
     */
    public final CardFormPresenter flow;

    public AddCardInitCallback(CardFormPresenter presenter) {
        flow = presenter;
    }

    @Override
    public void onResponseArrived() {
        CardFormPresenter presenter = flow;
        // Once the presenter reports it is not alive, nothing is bound and neither request is
        // sent.
        if (!presenter.isAlive()) return;
        AddCardNumFragment fragment = presenter.fragment;
        // Views are bound only when a step is set. success() later uses step, inputName and
        // tvHint, so it depends on this binding having run.
        if (fragment.step != null) {
            ViewTreeObserver viewTreeObserver = fragment.rootView2.getViewTreeObserver();
            // The listener receives the same observer it is registered on, so it can act on that
            // observer later.
            viewTreeObserver.addOnGlobalLayoutListener(new KeyboardLayoutListener(fragment, viewTreeObserver));
            fragment.layoutCardNum = (LinearLayout) fragment.rootView2.findViewById(R.id.ll_addcard_num_root);
            fragment.layoutCardInfo = (LinearLayout) fragment.rootView2.findViewById(R.id.ll_one_click_add_card);
            TextView topGuide = fragment.findView(R.id.tv_addcard_top_guide);
            // step.id fills the top guide line, and step.hint fills the title below it.
            topGuide.setText(fragment.step.id);
            fragment.tvTitle = fragment.findView(R.id.tv_addcardnum_guide);
            fragment.tvTitle.setText(fragment.step.hint);
            fragment.btnNext = fragment.findView(R.id.btn_addcardnum_next_c);
            fragment.btnNext.setOnClickListener(fragment);
            // The collector is built on btnNext, and only the card-number edit is added to it
            // below; the name field is not.
            EditTextCollector collector = new EditTextCollector(fragment.btnNext);
            fragment.inputName = fragment.findView(R.id.input_name);
            fragment.inputCardNum = fragment.findView(R.id.input_card);
            int cardType = fragment.step.count;
            // For card types 5, 6 and 7 the card-number field's tip is turned off.
            if (cardType == 6 || cardType == 7 || cardType == 5) {
                fragment.inputCardNum.setTip(false);
            }
            // The name row is prefilled from the cached realName only when the step is selected.
            // success() may later hide the row or replace its text.
            if (!TextUtils.isEmpty(DeviceInfo.realName) && fragment.step.selected) {
                fragment.inputName.setVisibility(View.VISIBLE);
                fragment.findView(R.id.middle_divider).setVisibility(View.VISIBLE);
                fragment.applyLightDarkMode(fragment.getView());
                fragment.inputName.setContent(DeviceInfo.realName);
            }
            // This is added after any name prefill, and only the card-number content edit goes in.
            collector.addInput(fragment.inputCardNum.contentEdit);
            fragment.tvHint = fragment.findView(R.id.tvUpgradeTip);
            fragment.tvError = fragment.findView(R.id.tv_support_bank_tip);
            fragment.tvTip = fragment.findView(R.id.tv_support_bank_infos);
            fragment.maskView = fragment.findView(R.id.view_filling);
        }

        // The counter must start at 0 before both requests go out. With one increment per arrival,
        // the callback whose response lands second sees 2 and shows the form.
        presenter.retryCount = 0;
        HttpClient.requestWithOptionalLoading("query_bank_info.htm", new RequestParamsBuilder().build(null), false,
                presenter.activity, new BankInfoCallback(presenter), true);
        JSONObject signListReq = new RequestParamsBuilder().build(null);
        // payType is added to the sign-list request only for "preAuth". The bank-info request
        // always gets the plain built params.
        if ("preAuth".equals(DeviceInfo.payType)) {
            JsonUtil.put("payType", DeviceInfo.payType, signListReq);
        }
        HttpClient.requestWithOptionalLoading("query_gate_sign_bank_list.htm", signListReq, false,
                presenter.activity, new SignBankListCallback(presenter), false);
    }

    @Override
    public void success(FragmentActivity activity, IdentityResult result) {
        CardFormPresenter presenter = flow;
        if (!presenter.isAlive()) return;
        // A null result or null identityInfo leaves the views and the DeviceInfo cache unchanged.
        if (result != null && result.identityInfo != null) {
            String trueName = result.identityInfo.trueName;
            AddCardNumFragment fragment = presenter.fragment;
            // An empty trueName gives GONE even when the step is selected, and so does an
            // unselected step with a name. Only the two together give VISIBLE.
            int visibility = !TextUtils.isEmpty(trueName) && fragment.step.selected ? View.VISIBLE : View.GONE;
            fragment.inputName.setVisibility(visibility);
            fragment.findView(R.id.middle_divider).setVisibility(visibility);
            // The text is set even when the row is hidden, so it is already filled if the row is
            // shown later.
            fragment.inputName.setContent(trueName);
            fragment.applyLightDarkMode(fragment.getView());
            String upgradeTips = result.identityInfo.upgradeTips;
            String upgradeSpecialTips = result.identityInfo.upgradeSpecialTips;
            if (!TextUtils.isEmpty(upgradeTips)) {
                fragment.tvHint.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(upgradeSpecialTips) && upgradeTips.contains(upgradeSpecialTips)) {
                    // 高亮升级提示中的特殊文案
                    int start = upgradeTips.indexOf(upgradeSpecialTips);
                    int end = upgradeSpecialTips.length() + start;
                    SpannableString tipText = new SpannableString(upgradeTips);
                    tipText.setSpan(new TextAppearanceSpan(fragment.getContext(), R.style.epaysdk_upgrade_highlight),
                            start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    fragment.tvHint.setText(tipText);
                } else {
                    fragment.tvHint.setText(upgradeTips);
                }
            } else {
                fragment.tvHint.setVisibility(View.GONE);
            }
            // This cache is what onResponseArrived reads to prefill the name on the next binding.
            DeviceInfo.realName = result.identityInfo.trueName;
            DeviceInfo.identityInfo = result.identityInfo;
        }
    }
}
