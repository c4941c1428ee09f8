/*
 * Checks a downloaded license file against an expected hash held by the task's host, which must be
 * an ImageUploadTask. A present file with no expected hash, or with a matching one, has its config
 * key and value saved through LicenseInstaller; a mismatching file is deleted, reported with both
 * hashes, and downloaded again when retryOnHashError is set.
 */
package app.request;

import android.text.TextUtils;

import app.report.PacManReporter;
import app.report.ReportPayload;
import app.track.EventBuilder;
import com.netease.core.util.FileUtils;
import com.netease.epay.sdk.base.util.LicenseInstaller;
import com.netease.epay.sdk.register.DeviceRegister;
import register.ImageUploadTask;

import java.io.File;

public final class LicenseHashVerifier implements Runnable {
    public final DownloadTask task;

    public LicenseHashVerifier(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ImageUploadTask callback = (ImageUploadTask) task.host;
        File licenseFile = callback.licenseFile;
        // A missing file ends the check with nothing saved or reported.
        if (!licenseFile.exists()) {
            return;
        }
        String targetHash = callback.targetHash;
        DeviceRegister register = callback.register;
        if (TextUtils.isEmpty(targetHash)) {
            LicenseInstaller.save(register.context, callback.configKey, callback.configValue);
            return;
        }
        String realHash = FileUtils.getHash(licenseFile);
        // Letter case is ignored, so "AB12" matches "ab12".
        if (targetHash.equalsIgnoreCase(realHash)) {
            LicenseInstaller.save(register.context, callback.configKey, callback.configValue);
            return;
        }
        // hash mismatch: drop the file, report it and optionally download again
        licenseFile.delete();
        ReportPayload.Builder builder = new EventBuilder();
        builder.errorCode = "EPayStLicHashError";
        builder.errorMessage = "st license hash invalid";
        ReportPayload.Extras extras = builder.extras;
        extras.put("cmd", callback.cmd);
        extras.put("downloadUrl", callback.downloadUrl);
        extras.put("targetHash", targetHash);
        builder.putExtra("realHash", realHash);
        PacManReporter.report(new ReportPayload(builder));
        // The new download passes false as the last argument of downloadLicense.
        if (callback.retryOnHashError) {
            DeviceRegister.downloadLicense(callback.register, callback.cmd, callback.fileName,
                    callback.downloadUrl, callback.targetHash, false);
        }
    }
}
