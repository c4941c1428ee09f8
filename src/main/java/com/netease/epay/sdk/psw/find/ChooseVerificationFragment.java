/*
 * Shows the two ways of proving identity for a forgotten payment password: SMS with card details,
 * and identity with a face scan. The order of the two rows comes from the "firstType" argument. A
 * tap on a row calls back into the hosting ForgetPwdActivity, so this fragment must only be shown
 * by that activity, which also sets the argument before the fragment is created. Pressing back
 * reports a user abort through the same activity.
 */
package com.netease.epay.sdk.psw.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import devicedata.DeviceInfo;

import com.netease.epay.sdk.base.datacoll.TrackLogger;
import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.psw.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码选择验证流程界面
 */
public class ChooseVerificationFragment extends FullSdkFragment implements View.OnClickListener {

    /**
     * 1 puts SMS/card on the first row and identity/face on the second; 2 reverses them.
     * onCreateView and onClick both read it to keep the titles and the actions matched.
     */
    public int firstType = 1;
    public View firstLayout;
    public View secondLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; when the key is absent the order falls back to
        // SMS/card first.
        firstType = getArguments().getInt("firstType", 1);
        trackEvent(null, null, "enter", null);
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.epaysdk_frag_choose_verification, null);
        firstLayout = root.findViewById(R.id.rlFirst);
        secondLayout = root.findViewById(R.id.rlSecond);
        // Both rows share this fragment as their listener, and onClick tells them apart by
        // comparing against firstLayout.
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);

        TextView firstTitle = root.findViewById(R.id.tvFirstTitle);
        TextView secondTitle = root.findViewById(R.id.tvSecondTitle);
        // Any value other than 1 puts the face title on the first row, so 2 gives face first.
        firstTitle.setText(firstType == 1 ? R.string.epaysdk_psw_verify_sms_card : R.string.epaysdk_psw_swipe_face);
        // For firstType 1 the second row shows face, and for 2 it shows SMS/card, mirroring the
        // first row.
        secondTitle.setText(firstType == 2 ? R.string.epaysdk_psw_verify_sms_card : R.string.epaysdk_psw_swipe_face);
        return root;
    }

    @Override
    public final void onClick(View view) {
        // Any click that is not on firstLayout is treated as a click on the second row.
        if (firstLayout.equals(view)) {
            if (firstType == 1) {
                trackEvent(null, "cardMobile", "click", null);
                ((ForgetPwdActivity) getActivity()).startSmsVerify();
            } else {
                trackEvent(null, "identityFace", "click", null);
                ((ForgetPwdActivity) getActivity()).requestIdentityInfo();
            }
        } else {
            // The second row runs SMS only when the first row holds face, that is when firstType
            // is 2.
            if (firstType == 2) {
                trackEvent(null, "cardMobile", "click", null);
                ((ForgetPwdActivity) getActivity()).startSmsVerify();
            } else {
                trackEvent(null, "identityFace", "click", null);
                ((ForgetPwdActivity) getActivity()).requestIdentityInfo();
            }
        }
    }

    @Override
    public final void onBackClick(View v) {
        // The click is logged first, then the base back handling runs, and only then is USER_ABORT
        // handed to the reset-password controller.
        trackEvent(null, "back", "click", null);
        super.onBackClick(v);
        ((ForgetPwdActivity) getActivity()).onError(ErrorConstant.CUSTOM_CODE.USER_ABORT);
    }

    public final void trackEvent(String page, String control, String eventCode, Map<String, String> extInfo) {
        // Each event gets a fresh map holding only isRealName, logged under page "payPasswordFind"
        // and category "identityChoose" with the given control and event code.
        HashMap<String, String> map = new HashMap<>();
        map.put("isRealName", String.valueOf(DeviceInfo.hasRealName()));
        TrackLogger.trackEvent("payPasswordFind", "identityChoose", null, control, eventCode, map);
    }
}
