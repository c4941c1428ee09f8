/*
 * Full-text password page: the user types into an EditText and taps the done button, which
 * encrypts the text with the registry key and passes it to the policy chosen by the base class. A
 * text watcher shows a cleanup icon while the field has text, and the tips link starts the
 * resetPwd flow. onCreateView builds on the base view, sets pwdInput, which clicks and clearInput
 * rely on, and returns the view wrapped in a MockDialogFragmentLayout.
 */
package epay.verify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import callback.ResetPwdCallback;

import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.EditTextCollector;
import com.netease.epay.sdk.base.util.EncryptUtil;
import com.netease.epay.sdk.psw.R;
import com.netease.epay.sdk.psw.verifypwd.VerifyPwdActivity;

import app.controller.ControllerRegistry;

import dialog.SimpleTextWatcher;

import verify.FaceVerifyParams;

import app.ui.MatchParentDialog;

public class LongPasswordFragment extends BaseVerifyFragment implements View.OnClickListener, MatchParentDialog {
    /**
     * Null until onCreateView runs; clearInput, the watcher and the done button all assume it is
     * set.
     */
    public EditText pwdInput = null;
    public TextView tipsView;
    /**
     * Puts the cleanup drawable at the right end while there is text, and removes every compound
     * drawable when the text is null or empty, for example after clearInput.
     */
    public final SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if (charSequence != null && charSequence.length() != 0) {
                LongPasswordFragment.this.pwdInput.setCompoundDrawablesWithIntrinsicBounds(null, null, LongPasswordFragment.this.getResources().getDrawable(R.drawable.epaysdk_icon_cleanup), null);
            } else {
                LongPasswordFragment.this.pwdInput.setCompoundDrawables(null, null, null, null);
            }
        }
    };

    @Override
    public final void clearInput() {
        this.pwdInput.setText("");
    }

    @Override
    public final int getLayoutId() {
        return R.layout.epaysdk_frag_wlaat_check_longpwd;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_done) {
            // The raw text is encrypted under the registry key before it reaches the listener. An empty field is
            // still submitted.
            String encrypted = EncryptUtil.encryptToHex(this.pwdInput.getText().toString(), ControllerRegistry.getKey());
            BaseVerifyFragment.ResultCallback resultCallback2 = this.listener;
            if (resultCallback2 != null) {
                resultCallback2.onResult(encrypted);
            }
        } else if (view.getId() == R.id.tvTips) {
            // The tips link starts resetPwd with face-verify params; ResetPwdCallback takes the
            // host activity, which must be a VerifyPwdActivity.
            ControllerRegistry.launch("resetPwd", getActivity(), FaceVerifyParams.buildParams(), new ResetPwdCallback((VerifyPwdActivity) getActivity()));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        Button button = (Button) onCreateView.findViewById(R.id.btn_done);
        this.tipsView = (TextView) onCreateView.findViewById(R.id.tv);
        // The button label is set in code, replacing whatever text the layout gives it.
        button.setText("确 定");
        button.setOnClickListener(this);
        EditText editText = (EditText) onCreateView.findViewById(R.id.et_paypwd_input_pwd);
        this.pwdInput = editText;
        editText.addTextChangedListener(this.inputWatcher);
        // EditTextCollector is attached to the button with the input field as its source.
        new EditTextCollector(button).addInput(this.pwdInput);
        ((TextView) onCreateView.findViewById(R.id.tvTips)).setOnClickListener(this);
        // Arguments must be present or this call fails; a missing or empty tips string keeps the
        // layout's own text in tipsView.
        String string = getArguments().getString("tips");
        if (!TextUtils.isEmpty(string)) {
            this.tipsView.setText(string);
        }
        // Keyboard requested for the password field as the page opens.
        SdkFragment.showKeyboard(this.pwdInput);
        // The fragment shows this wrapper around the base view, not the inflated view itself.
        return new MockDialogFragmentLayout(getActivity(), onCreateView);
    }
}
