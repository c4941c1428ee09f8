/*
 * Shared base for the password verification pages: onCreateView inflates the subclass's layout,
 * wires the title bar's close button and picks a result policy from the host activity's
 * validateType. Subclasses supply the layout through getLayoutId and hand encrypted input to
 * listener, whose policy decides what happens next. Closing dismisses the fragment and reports a
 * user-abort PayResult to the registered verifyPwd controller, if there is one. The host must be a
 * VerifyPwdActivity, since both onCreateView and the close handler cast getActivity() to it.
 */
package epay.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.psw.R;
import com.netease.epay.sdk.psw.VerifyPwdController;
import com.netease.epay.sdk.psw.verifypwd.VerifyPwdActivity;

import app.controller.ControllerRegistry;

import policy.ValidateTypeThreePolicy;
import policy.ValidateTypeTwoPolicy;

import result.PayResult;

import app.track.DataTracker;

public abstract class BaseVerifyFragment extends SdkFragment {
    /**
     * Set in onCreateView and null before that; subclasses read it as their ResultCallback when
     * passing on input.
     */
    public DialogPolicy listener;

    public interface ResultCallback {
        /**
         * Receives the hex-encrypted password string produced by a subclass.
         */
        void onResult(String str);
    }

    /**
     * Empties the subclass's password entry view.
     */
    public abstract void clearInput();

    abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // viewGroup.
        View inflate = layoutInflater.inflate(getLayoutId(), (ViewGroup) null);
        FragmentTitleBar fragmentTitleBar = (FragmentTitleBar) inflate.findViewById(R.id.ftb);
        fragmentTitleBar.setCloseListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseVerifyFragment baseVerifyFragment = BaseVerifyFragment.this;
                // Only the short-password page reports the close click to the tracker.
                if (baseVerifyFragment instanceof ShortPasswordFragment) {
                    DataTracker.report("closeButtonClicked", "validateShortPassword", "validateShortPassword", null);
                }
                // The fragment is dismissed first; the abort result is then delivered only if a
                // verifyPwd controller is registered.
                baseVerifyFragment.dismissAllowingStateLoss();
                VerifyPwdController verifyPwdController = (VerifyPwdController) ControllerRegistry.getController("verifyPwd");
                if (verifyPwdController != null) {
                    verifyPwdController.deal(new PayResult(ErrorConstant.CUSTOM_CODE.USER_ABORT, (VerifyPwdActivity) baseVerifyFragment.getActivity()));
                }
            }
        });
        // validateType picks the result policy. Values other than 1, 2 and 3 leave listener null, and
        // the subclasses then drop submitted input.
        int i = ((VerifyPwdActivity) getActivity()).validateType;
        if (i == 2) {
            this.listener = new ValidateTypeTwoPolicy(this);
        } else if (i == 1) {
            this.listener = new DialogPolicy(this);
        } else if (i == 3) {
            this.listener = new ValidateTypeThreePolicy(this);
        }
        return inflate;
    }
}
