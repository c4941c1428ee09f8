/*
 * On click, reports a "closeButton" click through the guide dialog, then dismisses it while
 * allowing state loss, so dismissal still works after the state is saved.
 */
package app.cardpay;

import android.view.View;

import app.pay.SecondPayGuideFragment;

public final class CloseButtonListener implements View.OnClickListener {

    public final SecondPayGuideFragment dialog;

    public CloseButtonListener(SecondPayGuideFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.reportError("closeButton", "click", null);
        this.dialog.dismissAllowingStateLoss();
    }

}
