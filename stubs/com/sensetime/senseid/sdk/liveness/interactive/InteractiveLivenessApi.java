/*
 * Stand-in for the SenseTime SenseID interactive liveness SDK (com.sensetime.senseid.sdk.liveness.interactive, vendor
 * SDK, not served): only the members the payment SDK calls. The vendor's licence check stays in force and can't be
 * made here: init reports the SDK's licence-file error when the licence file it is given is missing or empty, and
 * refuses any other licence with the SDK's licence error (STID_E_LICENSE_INVALID). So it is never initialised: start
 * reports the SDK's wrong-state error, and stop drops whatever has not been reported yet.
 */
package com.sensetime.senseid.sdk.liveness.interactive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.io.File;

public final class InteractiveLivenessApi {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OnAdvancedLivenessListener sListener;
    /** Bumped by stop (and a new init): reports posted under an older run are dropped. */
    private static int sRun;

    private InteractiveLivenessApi() {
    }

    public static void init(Context context, String licensePath, String detectionModelPath, String alignmentModelPath,
                            String faceQualityModelPath, String frameSelectorModelPath,
                            OnAdvancedLivenessListener listener) {
        sListener = listener;
        final int run = ++sRun;
        final ResultCode code = licensePath == null || new File(licensePath).length() == 0
                ? ResultCode.STID_E_LICENSE_FILE_NOT_FOUND : ResultCode.STID_E_LICENSE_INVALID;
        post(run, () -> sListener.onFailure(new LivenessResult(code, null, null), null));
    }

    /**
     * Empty body, so the timeout is ignored here, whereas the SDK's setDetectTimeout limits how
     * long a detection may run.
     */
    public static void setDetectTimeout(int timeout) {
    }

    public static void start(final int[] motions, final int difficulty) {
        post(sRun, () -> sListener.onFailure(new LivenessResult(ResultCode.STID_E_CALL_API_IN_WRONG_STATE, null, null), null));
    }

    public static void stop() {
        sRun++;
    }

    private static void post(final int run, final Runnable report) {
        MAIN.post(() -> {
            if (run == sRun && sListener != null) {
                report.run();
            }
        });
    }
}
