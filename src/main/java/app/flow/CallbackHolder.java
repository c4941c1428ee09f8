/*
 * Shared dialog listeners: messageListener ends the whole flow, passing its first string as the
 * error code and its second as the message, while emptyListener overrides nothing.
 */
package app.flow;

import com.netease.epay.sdk.base.ui.OnlyMessageFragment;

import dialog.DialogCallback;

public final class CallbackHolder {
    public static final OnlyMessageFragment.OnConfirmListener messageListener = new OnlyMessageFragment.OnConfirmListener() {
        @Override
        public final void onConfirm(String str, String str2) {
            FlowController.finishWithError(str, str2);
        }
    };
    public static final DialogCallback emptyListener = new DialogCallback() {};
}
