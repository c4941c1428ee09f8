/*
 * Shows help text for when an SMS or voice verification code does not arrive. The text comes from
 * a "content" argument when that is non-empty, or else from a numeric type. Types 1 and 4 branch
 * further on the user's login type and on whether a "modifyPhone" controller is registered. Some
 * hints get clickable spans that start phone-change or face-verification flows, and a fixed title
 * is set for types 6, 7 and 8. The confirm button dismisses the dialog, and onStart fixes its
 * width.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.util.LinkClickableSpan;
import com.netease.epay.sdk.controller.BaseController;

import app.ui.FaceVerifyClickListener;
import app.ui.ModifyPhoneClickListener;

import devicedata.DeviceInfo;

import app.controller.ControllerRegistry;

public class NoSmsFragment extends SdkFragment implements View.OnClickListener {
    // 由参数"type"决定展示哪种提示内容
    public int type = 1;
    public String phoneNum;

    /**
     * Only "content" is stored, so type stays 1 unless the caller also adds "type" to the
     * arguments; type still chooses the title when content is given.
     */
    @Keep
    public static NoSmsFragment getInstance(String content) {
        NoSmsFragment fragment = new NoSmsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle b) {
        View rootView = inflater.inflate(R.layout.epaysdk_frag_no_sms, null);
        TextView tvContent = rootView.findViewById(R.id.tvContent);
        String content = null;
        if (getArguments() != null) {
            content = getArguments().getString("content");
            // When "type" is absent, the current value (default 1 or set by the caller) is kept.
            type = getArguments().getInt("type", type);
            phoneNum = getArguments().getString("phoneNum");
        }

        // Non-empty content replaces every type-specific body text, but the title choice further
        // down still depends on type.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        } else if (type == 2) {
            rootView.findViewById(R.id.tvHint).setVisibility(View.VISIBLE);
            tvContent.setText(bankReservedHint);
        } else if(type == 1 || type == 4){
            // Only the controller's presence is used: when it is present, the login-specific hints
            // are shown as plain text; when it is absent, the hint gets a tappable "前往修改" link.
            BaseController controller = (BaseController) ControllerRegistry.get("modifyPhone");
            boolean modifyPhoneSwitch = controller != null;
            // Channel-wallet users get a fixed hint whatever the switch is; when the data bus is
            // null, every login-type branch is skipped and only the last two branches can apply.
            if (DeviceInfo.getCustomerDataBus() != null && DeviceInfo.getCustomerDataBus().getUserLoginType() == UserCredentialsInternal.LoginType.CHANNELWALLET) {
                tvContent.setText(channelWalletHint);
            } else {
                String hint = modifyPhoneHint;
                if (DeviceInfo.getCustomerDataBus() != null && DeviceInfo.getCustomerDataBus().getUserLoginType() == UserCredentialsInternal.LoginType.THIRD_PARTY) {
                    tvContent.setText(modifyPhoneSwitch ? thirdPartyHint : linkifyModifyPhone(hint));
                } else if (DeviceInfo.getCustomerDataBus() != null && DeviceInfo.getCustomerDataBus().getUserLoginType() == UserCredentialsInternal.LoginType.MARKET) {
                    tvContent.setText(modifyPhoneSwitch ? marketHint : linkifyModifyPhone(hint));
                } else if (DeviceInfo.getCustomerDataBus() != null && DeviceInfo.getCustomerDataBus().getUserLoginType() == UserCredentialsInternal.LoginType.POPO) {
                    tvContent.setText(modifyPhoneSwitch ? popoHint : linkifyModifyPhone(hint));
                } else if(modifyPhoneSwitch || type == 4){
                    tvContent.setText(loggedInHint);
                } else {
                    tvContent.setText(linkifyModifyPhone(hint));
                }
            }
        } else if (type == 3) {
            String str = "1.请确认当前是否在使用该手机号\n2.请检查短信是否被手机安全软件拦截\n3.若手机号已停用，请进入星云账号中信更换手机号，前往更换";
            // The span runs from the first "前往更换" to start plus its 4 characters, so only that
            // phrase opens the account page.
            int start = str.indexOf("前往更换");
            int end = start + 4;
            SpannableString span = new SpannableString(str);
            span.setSpan(new LinkClickableSpan(getResources().getColor(R.color.epaysdk_text_link)) {
                @Override
                public final void onClick(@NonNull View widget) {
                    WebViewActivity.start(NoSmsFragment.this.getContext(), "https://account.example");
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvContent.setText(span);
        } else if (type == 5){
			tvContent.setText("1.请检查短信是否被手机安全软件拦截\n2.请确保手机未欠费\n3.若该手机号验证短信获取不到，请重新绑定手机号");
        } else if (type == 6){
            // 6 综合类型并未区分  只是一种提示话术
			String txt = "因运营商网络拥堵，可能存在短信延迟，建议稍后再试\n" +
					"1、因安装了第三方软件将短信拦截，建议暂时关闭或卸载第三方拦截软件后重试；\n" +
					"2、若双卡双待手机，请检查副卡短信情况；\n" +
					"3、若使用银行卡支付，请确认银行预留手机号是否为当前手机号，若已停用或变更，请联系银行客服处理；\n" +
					"4、若使用数字人民币支付，请确认%s绑定手机号是否为当前手机号。";
			// The %s in the last item is filled with DeviceInfo.appName.
			tvContent.setText(String.format(txt, DeviceInfo.appName));
        } else if (type == 8) {
            tvContent.setText(linkifyFaceVerify(bankFallbackHint));
        } else if (type == 7) {
            // The phone-change link is added first, then the face-verification link is added to
            // the same SpannableString, so both spans stay clickable.
            tvContent.setText(linkifyFaceVerify(linkifyModifyPhone(faceVerifyHint)));
        }

        TextView mTvTitle = rootView.findViewById(R.id.tv_title);
        // Other types keep the title defined in the layout.
        if (type == 7 || type == 8) {
            mTvTitle.setText("收不到语音验证码");
        } else if (type == 6) {
			mTvTitle.setText("支付帮助");
        }

        // LinkMovementMethod is what lets the ClickableSpans added above react to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        DensityUtil.setupClickableLinks(tvContent, getResources().getColor(R.color.epaysdk_text_link), false, null);

        View btnNoSMS = rootView.findViewById(R.id.btn_nosms_confirm_c);
        btnNoSMS.setOnClickListener(this);
        return rootView;
    }

    /**
     * The hint must contain a %s placeholder, because indexOf would otherwise return -1 and
     * setSpan would get a negative start. For modifyPhoneHint, "请%s" becomes "请前往修改" and the span
     * covers those four characters.
     */
    public final SpannableString linkifyModifyPhone(String hint) {
        String modifyPhone = "前往修改";
        String format = String.format(hint, modifyPhone);
        int modifyPhoneLength = modifyPhone.length();
        int modifyPhoneStart = format.indexOf(modifyPhone);
        int modifyPhoneEnd = modifyPhoneStart + modifyPhoneLength;
        SpannableString span = new SpannableString(format);
        span.setSpan(new ModifyPhoneClickListener(this, getResources().getColor(R.color.epaysdk_v2_text_link)), modifyPhoneStart, modifyPhoneEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The window is sized to 300dp wide and wraps its height; the step is skipped when the
        // fragment has no dialog window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(DensityUtil.dpToPx(300, getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_nosms_confirm_c) {
            dismissAllowingStateLoss();
        }
    }

    //给“立即人脸验证”文字加上链接
    public final SpannableString linkifyFaceVerify(CharSequence hint) {
        // The hint must contain "立即人脸验证". A SpannableString argument is changed in place, so links
        // it already carries are kept.
        String modifyPhone = "立即人脸验证";
        int modifyPhoneLength = modifyPhone.length();
        int modifyPhoneStart = hint.toString().indexOf(modifyPhone);
        int modifyPhoneEnd = modifyPhoneStart + modifyPhoneLength;
        SpannableString span;
        if (hint instanceof SpannableString) {
            span = (SpannableString) hint;
        } else {
            span = new SpannableString(hint);
        }
        span.setSpan(new FaceVerifyClickListener(this, getResources().getColor(R.color.epaysdk_v2_text_link)), modifyPhoneStart, modifyPhoneEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * These hints are instance fields built when the fragment is constructed, so the service phone
     * is read at that point.
     */
    public final String bankReservedHint = "1.请确认当前是否为银行预留手机号\n" +
            "2.请检查短信是否被手机安全软件拦截\n" +
            "3.若预留手机已停用，请联系银行客服\n" +
            "4.若您已联系银行更换手机号码，请重新绑定该银行卡再使用\n" +
            "5.获取更多帮助，请拨打客服电话\n" +
            DeviceInfo.getServicePhone();

    public final String loggedInHint = "1.请检查短信是否被手机安全软件拦截\n" +
            "2.若手机已停用，请至星云支付APP「我的」-「设置」-「安全设置」页面更换手机号码\n" +
            "3.获取更多帮助，请拨打客服电话\n" +
            DeviceInfo.getServicePhone();

    public final String channelWalletHint = new StringBuffer().append("1.请检查短信是否被手机安全软件拦截\n")
            .append("2.若手机已停用，请至当前集市坊APP-我的钱包-安全设置中修改安全手机号即可更换为最新的手机号码\n")
            .append("3.获取更多帮助，请拨打客服电话\n")
            .append(DeviceInfo.getServicePhone()).toString();

    /**
     * The %s is replaced by linkifyModifyPhone with the tappable "前往修改" phrase.
     */
    public final String modifyPhoneHint = "1.请检查短信是否被手机安全软件拦截\n" +
            "2.若手机已停用，请%s\n" +
            "3.获取更多帮助，请拨打客服电话\n" +
            DeviceInfo.getServicePhone();

    public final String thirdPartyHint = "1.请检查短信是否被手机安全软件拦截\n" +
            "2.若手机已停用，请至星云集市坊APP-我的-我的钱包-支付管理-修改安全手机号，更换为最新的手机号码\n" +
            "3.获取更多帮助，请拨打客服电话\n" +
            DeviceInfo.getServicePhone();

    public final String marketHint = "1.请检查短信是否被手机安全软件拦截\n" +
            "2.若手机已停用，请至星云集市坊APP-乐玩店-我的-我的乐玩店钱包-支付管理-修改安全手机号即可更换为最新的手机号码\n" +
            "3.获取更多帮助，请拨打客服电话\n" +
            DeviceInfo.getServicePhone();

    public final String popoHint = "1.请检查短信是否被手机安全软件拦截\n" +
            "2.若手机已停用，请至星云聊聊-我的-我的钱包-安全设置-修改安全手机号即可更换为最新的手机号码\n" +
            "3.获取更多帮助，请拨打客服电话\n" +
            DeviceInfo.getServicePhone();

    /**
     * Used by type 7, this hint needs both the %s for the phone-change link and the literal
     * "立即人脸验证" for the face-verification link.
     */
    public final String faceVerifyHint = "星云免费电话已拨打至你的手机号\n" +
            "1、请检查电话是否被手机安全软件拦截\n" +
            "2、若手机已停用，请%s\n" +
            "3、切换为人脸验证。立即人脸验证\n" +
            "4、获取更多帮助，请拨打客服电话" +
            DeviceInfo.getServicePhone();
    public final String bankFallbackHint = "星云免费电话已拨打至你的银行预留手机号\n" +
            "1、请确认当前是否为银行预留手机号\n" +
            "2、请检查电话是否被手机安全软件拦截\n" +
            "3、若预留手机已停用，请联系银行客服\n" +
            "4、若您已联系银行更换手机号码，请重新绑定该银行卡再使用\n" +
            "5、切换为人脸验证。立即人脸验证\n" +
            "6、获取更多帮助，请拨打客服电话" +
            DeviceInfo.getServicePhone();
}
