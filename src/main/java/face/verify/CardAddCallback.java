/*
 * A controller callback for the card flow that NeedAddCardAction starts. Whatever result arrives,
 * it closes the transparent activity with code FC0104 and the result's message.
 */
package face.verify;

import app.controller.Controller;
import app.controller.ControllerResult;
import com.netease.epay.sdk.face.ui.FaceTransparentActivity;

public final class CardAddCallback extends Controller {
    public final FaceTransparentActivity activity;

    @Override
    public final void handle(ControllerResult result) {
        FaceTransparentActivity.exitWithResult(this.activity, "FC0104", result.msg);
    }

    public CardAddCallback(FaceTransparentActivity activity) {
        this.activity = activity;
    }
}
