/*
 * Collects the user's full name and ID number and sends them for server-side validation. Next is
 * enabled only while both fields hold text. On tap, both values are encrypted with
 * ControllerRegistry's key, nested in a request body and posted to "security_validate.htm", and
 * SecurityValidateCallback handles the answer. The optional "trueNameMask" argument is shown in
 * the name field's hint, and typing and tapping are logged as tracking events.
 */
package com.netease.epay.sdk.psw.find;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.addcard.StringUtil;
import app.config.RequestParamsBuilder;
import app.card.SecurityValidateCallback;
import app.controller.ControllerRegistry;
import devicedata.DeviceInfo;

import com.netease.epay.sdk.base.datacoll.TrackLogger;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.util.CryptoUtil;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.CleanUpEditText;
import com.netease.epay.sdk.base.view.ContentWithSpaceEditText;
import com.netease.epay.sdk.base.view.LongCommonButton;
import com.netease.epay.sdk.psw.R;

import dialog.SimpleTextWatcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记密码 -> 两种验证方式 -> 身份验证界面
 */
public class IdentityVerifyFragment extends FullSdkFragment {

    public CleanUpEditText nameEdit;
    public ContentWithSpaceEditText identityEdit;
    public LongCommonButton nextButton;

    @Override
    @Nullable
    public final View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.epaysdk_frag_indentify, null);
        // The layout must supply these custom view types, or the casts fail at creation.
        nameEdit = (CleanUpEditText) root.findViewById(R.id.etName);
        identityEdit = (ContentWithSpaceEditText) root.findViewById(R.id.etIdentity);

        // The clean-up icon is placed at the end of each field.
        nameEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.epaysdk_icon_cleanup, 0);
        identityEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.epaysdk_icon_cleanup, 0);

        nextButton = (LongCommonButton) root.findViewById(R.id.btnNext);

        nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit to the name re-checks the button, so clearing the name disables it
                // again.
                updateNextButton();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires when text is inserted at position 0 with nothing replaced, for
                // example the first letter typed into an empty field.
                if (start == 0 && before == 0) {
                    trackEvent(null, "nameInput", "input", null);
                }
            }
        });
        identityEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A length of 1 is reached by the first character typed, and also by deleting down
                // to one character; each time one input event is logged.
                if (s != null && s.length() == 1) {
                    trackEvent(null, "identityNoInput", "input", null);
                }
                // Each edit to the ID number re-checks the button as well.
                updateNextButton();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(null, "nextButton", "click", null);
                RequestParamsBuilder builder = new RequestParamsBuilder();
                // The builder is prepared before the base parameters are built.
                builder.prepare();
                final JSONObject params = builder.build(null);
                final JSONObject validItem = new JSONObject();
                String trueName = nameEdit.getText().toString();
                // The ID number is read without the spaces the field inserts for display.
                String identityNo = identityEdit.getTextWithoutSpace();
                // The name and ID number are both encrypted with the same registry key before
                // either leaves the device.
                JsonUtil.put("trueName", CryptoUtil.encrypt(trueName, ControllerRegistry.getKey()), validItem);
                JsonUtil.put("validContent", CryptoUtil.encrypt(identityNo, ControllerRegistry.getKey()), validItem);
                // The encrypted pair is nested under nameAndIdentityCardValidItemDto inside the
                // base parameters.
                JsonUtil.put("nameAndIdentityCardValidItemDto", validItem, params);
                // The request runs against the host activity with a loading indicator, and
                // SecurityValidateCallback receives this fragment to act on the result.
                HttpClient.requestWithLoading("security_validate.htm", params
                        , false, IdentityVerifyFragment.this.getActivity(), new SecurityValidateCallback(IdentityVerifyFragment.this));
            }
        });
        // Without arguments the layout's own hint is kept.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String trueNameMask = bundle.getString("trueNameMask");
            String originalHint = "请输入完整姓名";
            // A mask such as "*A" gives the hint "*A (请输入完整姓名)", and an empty or missing mask
            // gives just "请输入完整姓名".
            String hint = TextUtils.isEmpty(trueNameMask) ? originalHint : StringUtil.concat(trueNameMask, " (" + originalHint + ")");
            nameEdit.setHint(hint);
        }

        // The fields start empty, so this call leaves Next disabled until both are filled.
        updateNextButton();
        return root;
    }

    public final void updateNextButton() {
        // Text is not trimmed, so a single space counts as filled in.
        boolean enabled = !TextUtils.isEmpty(nameEdit.getText()) && !TextUtils.isEmpty(identityEdit.getText());
        nextButton.setEnabled(enabled);
    }

    public final void trackEvent(String page, String control, String eventCode, Map<String, String> extInfo) {
        // Each event gets a fresh map holding only isRealName, logged under page "payPasswordFind"
        // and category "identityVerify" with the given control and event code.
        HashMap<String, String> map = new HashMap<>();
        map.put("isRealName", String.valueOf(DeviceInfo.hasRealName()));
        TrackLogger.trackEvent("payPasswordFind", "identityVerify", null, control, eventCode, map);
    }


}
