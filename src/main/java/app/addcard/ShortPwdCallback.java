/*
 * Runs after the set_short_pay_pwd request sent by OneKeyAddCardHandler. It completes the add-card
 * flow through finishAddCard, passing whether the password was set so that it becomes the
 * request's autoSign flag.
 */
package app.addcard;

import androidx.fragment.app.FragmentActivity;
import app.setpwd.SetPasswordCallback;
import com.netease.epay.sdk.base.hybrid.msg.OneKeyAddCardResult;
import com.netease.epay.sdk.card.AddOrVerifyCardController;

public final class ShortPwdCallback extends SetPasswordCallback {

    public final FragmentActivity activity;
    public final OneKeyAddCardHandler handler;
    public final AddOrVerifyCardController controller;
    public final OneKeyAddCardResult result;

    /**
     * The first activity goes to the superclass and the last to finishAddCard. The handler is
     * kept, but completion goes through the static finishAddCard.
     */
    public ShortPwdCallback(OneKeyAddCardHandler handler, FragmentActivity activity, AddOrVerifyCardController controller,
                     OneKeyAddCardResult result, FragmentActivity fragmentActivity) {
        super(activity);
        this.handler = handler;
        this.controller = controller;
        this.result = result;
        this.activity = fragmentActivity;
    }

    @Override
    public void onSetPasswordResult(boolean pwdSuc) {
        OneKeyAddCardHandler.finishAddCard(controller, result, pwdSuc, activity);
    }
}
