/*
 * Click handler that dismisses the owning ScanListener's dialog and restarts card recognition with
 * BankCardApi.start, leaving the activity open.
 */
package app.bankcard.ui;

import android.view.View;

import com.netease.epay.brick.ocrkit.bank.BankCardActivity;
import com.sensetime.senseid.sdk.ocr.bank.BankCardApi;

public final class RetryClickListener implements View.OnClickListener {

    public final BankCardActivity.ScanListener owner;

    public RetryClickListener(BankCardActivity.ScanListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
        BankCardApi.start();
    }
}
