/*
 * Pay-password step of the pay flow, returned as a mock dialog layout. onCreateView sets payStep
 * to 2, wires the input to the text watcher and the done button, and creates the PayDataHolder.
 * onDoneClick needs that holder: it encrypts the typed password with the registry key and submits
 * it through the holder's view model as a paypwd challenge. The tips text runs the resetPwd
 * controller and reopens the paying activity on success, and setDoneEnabled clears the input each
 * time the button state changes.
 */
package app.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cardpay.PayDataHolder;
import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import dialog.SimpleTextWatcher;
import verify.FaceVerifyParams;
import app.ui.SmsVerifyView;
import ui.ToastUtil;

import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.EncryptUtil;
import com.netease.epay.sdk.base.util.EditTextCollector;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.view.CleanUpEditText;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPasswordFragment extends PayBaseFragment implements SmsVerifyView {

    public CleanUpEditText passwordInput;
    public PayDataHolder passwordPresenter;
    public final PasswordTextWatcher inputWatcher = new PasswordTextWatcher();

    public class PasswordTextWatcher extends SimpleTextWatcher {

        /**
         * Starts true so only the first change that adds characters reports verifyNameInput; later
         * edits only update the clear icon.
         */
        public boolean firstInput = true;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count > 0 means characters were inserted, so a pure deletion does not count as the
            // first input.
            if (firstInput && count > 0) {
                reportEvent(null, "verifyNameInput", "input", null);
                firstInput = false;
            }
            if (passwordInput != null) {
                // The cleanup icon sits at the end of the field only while it holds text.
                passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, (TextUtils.isEmpty(s)) ? 0 : R.drawable.epaysdk_icon_cleanup, 0);
            }
        }
    }

    @Override
    public void setDoneEnabled(Boolean isLoading) {
        super.setDoneEnabled(isLoading);
        // Clears the typed password every time the base class changes the button state, loading
        // included.
        passwordInput.setText("");
    }

    @Override
    public void onDoneClick() {
        // passwordInput is assigned in onCreateView, so this handler relies on the view having
        // been created.
        String pwd = passwordInput.getText().toString();

        // disable done button
        getView().findViewById(R.id.btn_done).setEnabled(false);
        // The password is hex-encrypted with ControllerRegistry.getKey(), and only the encrypted
        // form goes into the request.
        String encryptPwd = EncryptUtil.encryptToHex(pwd, ControllerRegistry.getKey());
        // A local copy, so the null check and the use both see the same reference.
        PayDataHolder passwordPresenter = this.passwordPresenter;
        if (passwordPresenter != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("challengeType", "paypwd");
                jsonObject.put("payPwd", encryptPwd);
                jsonObject.put("hasShortPwd", false);
                jsonObject.put("bizType" , "order");
                passwordPresenter.viewModel.submitVerify(jsonObject);
            } catch (JSONException jsonException) {
                EpayLog.logException("EP1914_P", jsonException);
            }
        } else {
            // Without a holder it logs EP1941_P and shows a generic error toast; the done button
            // also stays disabled here.
            EpayLog.logEvent("EP1941_P");
            ToastUtil.show(getActivity(), "出错了");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.tvTips) {
            // The reset runs with FaceVerifyParams.buildParams(), and the callback reopens
            // PayingActivity only when result.isSuccess.
            ControllerRegistry.execute("resetPwd", getActivity(), FaceVerifyParams.buildParams(), new Controller() {
                @Override
                // 重置支付密码成功，重新打开支付页面
                public void handle(ControllerResult result) {
                    if (result.isSuccess)
                        PayingActivity.startPayingActivity(getActivity());
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.epaysdk_frag_paypwd, null);
        payStep = 2;
        bindViews(root);

        passwordInput = (CleanUpEditText) root.findViewById(R.id.et_paypwd_input_pwd);
        passwordInput.addTextChangedListener(inputWatcher);
        // EditTextCollector ties the done button to this input.
        new EditTextCollector(doneButton).addInput(passwordInput);

        ((TextView) root.findViewById(R.id.tvTips)).setOnClickListener(this);

        passwordPresenter = new PayDataHolder(this);
        SdkFragment.showKeyboard(passwordInput);

        // Returns the root wrapped in MockDialogFragmentLayout rather than the bare inflated view.
        return new MockDialogFragmentLayout(getActivity(), root);
    }
}
