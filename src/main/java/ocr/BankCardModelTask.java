/*
 * Prepares the bank-card OCR files on a background thread, then opens BankCardActivity with their
 * paths. doInBackground creates the model directory, copies the bundled model asset into it, and
 * uses the bundled license unless licPath points to a non-empty file. It returns the license and
 * model paths, which onPostExecute passes as intent extras before starting the activity for result
 * with request code 2. The constructor does not set cardKeeper, so whatever it holds when the task
 * finishes is forwarded, null included.
 */
package ocr;

import app.util.IoUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.netease.epay.brick.ocrkit.bank.BankCardActivity;

import java.io.File;

public final class BankCardModelTask extends AsyncTask<Void, Void, String[]> {
    public Activity activity;
    public String cardKeeper;
    public String licPath;
    public final String modelDir;
    public final String modelFileName;

    public BankCardModelTask(Activity activity, String licPath) {
        File filesDir = activity.getApplicationContext().getFilesDir();
        // The trailing separator lets file names be appended directly; the value is null when
        // getFilesDir returns null.
        this.modelDir = filesDir != null ? filesDir.getAbsolutePath() + File.separator + "senseTime2" + File.separator : null;
        this.activity = activity;
        this.licPath = licPath;
        this.modelFileName = "SenseID_Ocr_Bankcard.model";
    }

    /**
     * Overwrites nothing outside modelDir; the destination is modelDir plus the license name, so
     * the directory must exist first, which doInBackground ensures.
     */
    public final String copyLicenseFile() {
        String concat = this.modelDir + "SenseID_OCR.lic";
        IoUtils.copyAssetToFile(this.activity.getApplicationContext(), "SenseID_OCR.lic", concat);
        return concat;
    }

    @Override // android.os.AsyncTask
    public final String[] doInBackground(Void[] voidArr) {
        // Index 0 is the license path and index 1 the model path; onPostExecute reads them in that
        // order.
        String[] paths = new String[2];
        File file = new File(this.modelDir);
        // The directory must exist before either asset copy writes into it.
        if (!file.exists()) {
            file.mkdirs();
        }
        Context applicationContext = this.activity.getApplicationContext();
        String str2 = this.modelFileName;
        IoUtils.copyAssetToFile(applicationContext, str2, this.modelDir + str2);
        // a missing or empty license file is replaced by the bundled one
        String str3 = this.licPath;
        if (str3 != null) {
            File file2 = new File(str3);
            if (!file2.exists() || file2.length() == 0L) {
                this.licPath = copyLicenseFile();
            }
        } else {
            this.licPath = copyLicenseFile();
        }
        paths[0] = this.licPath;
        paths[1] = this.modelDir + str2;
        return paths;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(String[] strArr) {
        super.onPostExecute(strArr);
        Activity activity = this.activity;
        Intent intent = new Intent(activity, BankCardActivity.class);
        intent.putExtra("extra_card_keeper", this.cardKeeper);
        intent.putExtra("extra_ocr_lic_path", strArr[0]);
        intent.putExtra("extra_ocr_model_path", strArr[1]);
        activity.startActivityForResult(intent, 2);
        // Dropping the reference keeps the finished task from holding the Activity.
        this.activity = null;
    }
}
