/*
 * Runnable that writes the IOException message of a failed license download to the debug log and
 * sends it as the error parameter of a licenseDownloadFail faceDetect tracking event.
 */
package app.request;

import app.track.DataTracker;
import com.netease.epay.sdk.base.util.DebugLog;

import java.io.IOException;
import java.util.HashMap;

public final class LicenseDownloadFailReporter implements Runnable {
    public final DownloadTask task;
    public final IOException error;

    public LicenseDownloadFailReporter(DownloadTask task, IOException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        String message = error.getMessage();
        DebugLog.error(message);
        HashMap<String, String> params = new HashMap<>();
        // getMessage may return null; HashMap keeps it as a null value.
        params.put("error", message);
        DataTracker.trackEvent("licenseDownloadFail", "faceDetect", "faceDetect", params);
    }
}
