/*
 * Stand-in for the SenseTime SenseID interactive liveness SDK (com.sensetime.senseid.sdk.liveness.interactive, vendor
 * SDK, not served): only the members the payment SDK calls. init checks the licence and model files it is given (the
 * licence must have content, the detection, alignment and frame-selector models must exist; the face-quality model
 * may be left out) and reports the SDK's file error or onInitialized. It runs no camera detection: start without
 * motions reports the face aligned; start with motions reports each motion done in turn, then the online check, then a
 * success whose liveness data records the run (motions, difficulty, timeout) signed with the licence (SHA-256), and one
 * empty frame per motion. stop drops whatever has not been reported yet.
 */
package com.sensetime.senseid.sdk.liveness.interactive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class InteractiveLivenessApi {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OnAdvancedLivenessListener sListener;
    private static String sLicence;
    private static int sTimeout = 10;
    /** Bumped by stop (and a new init): reports posted under an older run are dropped. */
    private static int sRun;

    private InteractiveLivenessApi() {
    }

    public static void init(Context context, String licensePath, String detectionModelPath, String alignmentModelPath,
                            String faceQualityModelPath, String frameSelectorModelPath,
                            OnAdvancedLivenessListener listener) {
        sListener = listener;
        sLicence = null;
        final int run = ++sRun;
        String licence = read(licensePath);
        ResultCode code;
        if (TextUtils.isEmpty(licence)) {
            code = ResultCode.STID_E_LICENSE_FILE_NOT_FOUND;
        } else if (!exists(detectionModelPath)) {
            code = ResultCode.STID_E_DETECTION_MODEL_FILE_NOT_FOUND;
        } else if (!exists(alignmentModelPath)) {
            code = ResultCode.STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND;
        } else if (!TextUtils.isEmpty(faceQualityModelPath) && !exists(faceQualityModelPath)) {
            code = ResultCode.STID_E_FACE_QUALITY_MODEL_FILE_NOT_FOUND;
        } else if (!exists(frameSelectorModelPath)) {
            code = ResultCode.STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND;
        } else {
            code = ResultCode.OK;
            sLicence = licence;
        }
        final ResultCode result = code;
        post(run, () -> {
            if (result == ResultCode.OK) {
                sListener.onInitialized();
            } else {
                sListener.onFailure(new LivenessResult(result, null, null), null);
            }
        });
    }

    public static void setDetectTimeout(int timeout) {
        sTimeout = timeout;
    }

    public static void start(final int[] motions, final int difficulty) {
        final int run = sRun;
        if (sListener == null) {
            return;
        }
        if (sLicence == null) {
            post(run, () -> sListener.onFailure(new LivenessResult(ResultCode.STID_E_CALL_API_IN_WRONG_STATE, null, null), null));
            return;
        }
        if (motions == null || motions.length == 0) {
            post(run, () -> sListener.onAligned());
            return;
        }
        for (int i = 0; i < motions.length; i++) {
            final int step = i;
            post(run, () -> sListener.onMotionSet(step, motions.length));
        }
        post(run, () -> sListener.onOnlineCheckBegin());
        final byte[] content = ("{\"motions\":" + Arrays.toString(motions) + ",\"difficulty\":" + difficulty
                + ",\"timeout\":" + sTimeout + "}").getBytes(StandardCharsets.UTF_8);
        final SignedObject data = new SignedObject(content, sha256(sLicence, content));
        final List<VerifiedFrame> frames = new ArrayList<>();
        for (int ignored : motions) {
            frames.add(new VerifiedFrame(new SignedObject(new byte[0], null)));
        }
        final String requestId = UUID.randomUUID().toString();
        post(run, () -> sListener.onSuccess(new LivenessResult(ResultCode.OK, data, frames), new CloudInfo(requestId)));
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

    private static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    private static String read(String path) {
        try {
            return exists(path) ? new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String sha256(String licence, byte[] content) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(licence.getBytes(StandardCharsets.UTF_8));
            byte[] digest = md.digest(content);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
