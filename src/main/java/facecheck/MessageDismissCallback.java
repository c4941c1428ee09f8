/*
 * Adapts a Runnable to the message dialog's confirm listener, and ignores the error code and
 * message that the dialog passes back.
 */
package facecheck;

import com.netease.epay.sdk.base.ui.OnlyMessageFragment;

public final class MessageDismissCallback implements OnlyMessageFragment.OnConfirmListener {
    public final Runnable callback;

    public MessageDismissCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm(String errCode, String errMsg) {
        // A null callback makes confirming a no-op rather than throwing.
        Runnable r = this.callback;
        if (r != null) {
            r.run();
        }
    }
}
