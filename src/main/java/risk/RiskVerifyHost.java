/*
 * SMS challenge dialog. onCreateView inflates the layout, creates a SmsVerifyPresenter for this
 * page and wires the close, send and confirm controls. It also shows the mobile number from the
 * arguments. The presenter is reached only through the two button clicks, and updateSmsTip is the
 * single place that sets the tip text, the confirm button's enabled state and the send button's
 * label.
 */
package risk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.risk.R;

import app.ui.MatchParentDialog;

/**
 * SMS challenge page: the code was sent when the challenge was fetched; "resend" asks for another
 * (SmsVerifyPresenter), confirm submits the entered code.
 */
public class RiskVerifyHost extends RiskBaseFragment implements MatchParentDialog {

    /** What the page asks of its presenter. */
    public interface SmsChallengeCallback {
        /**
         * Run when the send button is clicked.
         */
        void sendSmsCode();

        /**
         * Run on confirm with the input's current text, which may be empty.
         */
        void submitSmsCode(String code);
    }

    public SmsChallengeCallback presenter;
    public TextView smsTip;
    public EditText codeInput;
    public Button sendButton;
    public Button confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the view is wrapped in MockDialogFragmentLayout on return
        // instead of being attached to container.
        View content = inflater.inflate(R.layout.epaysdk_frag_risk_sms, null);
        // The presenter is created before the listeners that call it, and again each time the view
        // is recreated.
        presenter = new SmsVerifyPresenter(this);
        ((FragmentTitleBar) content.findViewById(R.id.ftb)).setCloseListener(v -> abort());
        smsTip = content.findViewById(R.id.tv_risk_sms_tip);
        codeInput = content.findViewById(R.id.et_risk_sms_code);
        sendButton = content.findViewById(R.id.btn_risk_sms_send);
        confirmButton = content.findViewById(R.id.btn_riskverify_sms_c);
        // With no arguments or no such key, mobile is null, and the concatenation below shows it
        // as "null".
        String mobile = getArguments() == null ? null : getArguments().getString("epaysdk_sms_mobile");
        // Starting state: the code has already been sent, so confirm is enabled and the send
        // button shows the resend label.
        updateSmsTip("已发送至:" + mobile, true, true);
        sendButton.setOnClickListener(v -> presenter.sendSmsCode());
        // The code is read from the input at click time, not when the listener is set.
        confirmButton.setOnClickListener(v -> presenter.submitSmsCode(codeInput.getText().toString()));
        return new MockDialogFragmentLayout(getActivity(), content);
    }

    /** Shows the tip; sent enables the confirm button, resend labels the send button as a resend. */
    public void updateSmsTip(String tip, boolean sent, boolean resend) {
        smsTip.setText(tip);
        confirmButton.setEnabled(sent);
        // Only the label changes; the send button stays enabled in both cases.
        sendButton.setText(resend ? "重新发送" : "获取验证码");
    }
}
