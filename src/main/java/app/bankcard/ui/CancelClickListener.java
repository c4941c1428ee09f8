/*
 * Click handler that dismisses the owning ScanListener's dialog and, unless its activity is
 * already finishing, ends that activity with RESULT_CANCELED.
 */
package app.bankcard.ui;

import android.app.Activity;
import android.view.View;

import com.netease.epay.brick.ocrkit.bank.BankCardActivity;

public final class CancelClickListener implements View.OnClickListener {

    public final BankCardActivity.ScanListener owner;

    public CancelClickListener(BankCardActivity.ScanListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
        Activity activity = owner.activity;
        // When the activity is already finishing, neither setResult nor finish is called.
        if (!activity.isFinishing()) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
