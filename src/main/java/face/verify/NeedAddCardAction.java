/*
 * Supplies the text and button actions for the two-button "need to add a card" dialog. The code
 * and message passed in are returned as the subtitle and confirm text. Cancelling closes the
 * activity with them. Confirming starts the "card" controller flow, and CardAddCallback closes the
 * activity when that flow reports back.
 */
package face.verify;

import app.controller.ControllerRegistry;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.ui.FaceTransparentActivity;
import verify.FaceVerifyParams;

public final class NeedAddCardAction extends TwoButtonMessageFragment.ButtonCallbackBase {
    public final String code;
    public final FaceVerifyResultHandler handler;
    public final String message;

    public NeedAddCardAction(FaceVerifyResultHandler handler2, String str, String str2) {
        this.handler = handler2;
        this.code = str;
        this.message = str2;
    }

    @Override
    public final String getSubtitle() {
        return this.code;
    }

    @Override
    public final String getConfirmText() {
        return this.message;
    }

    @Override
    public final String getTitle() {
        return this.handler.activity.getString(R.string.epaysdk_need_add_card);
    }

    @Override
    public final void onCancel() {
        FaceTransparentActivity.exitWithResult(this.handler.activity, this.code, this.message);
    }

    @Override
    public final void onConfirm() {
        FaceTransparentActivity activity = this.handler.activity;
        // The same activity is the launch context and CardAddCallback's target, so the card flow's
        // result returns to it.
        ControllerRegistry.start("card", activity, FaceVerifyParams.create(3, false), new CardAddCallback(activity));
    }
}
