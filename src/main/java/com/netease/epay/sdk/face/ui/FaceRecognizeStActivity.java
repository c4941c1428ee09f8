/*
 * Adds the face flow's handling on top of the liveness activity. On creation it joins the flow's
 * page list, keeps the motion sequence and swaps in the SDK dialog presenter. A passed check is
 * uploaded on a background executor, and every ending is funnelled through exitWithResult to
 * FaceFlowDispatcher.
 */
package com.netease.epay.sdk.face.ui;

import android.os.Bundle;

import com.netease.epay.brick.stface.MotionLivenessActivity;
import com.netease.epay.sdk.base.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Map;

import face.verify.LivenessUploadTask;
import facecheck.FaceFlowDispatcher;
import facecheck.LivenessDialogPresenter;

/**
 * The SenseTime channel's liveness page (FaceBeginStActivity opens it once the camera is granted):
 * the motions run in MotionLivenessActivity; a passed liveness is sent to the server
 * (LivenessUploadTask → validate_liveness_info_v2.data), and every end of the page ends the face
 * flow with its code and message (FaceFlowDispatcher). Its dialogs show the SDK's error codes
 * (LivenessDialogPresenter).
 */
public class FaceRecognizeStActivity extends MotionLivenessActivity {
    /** The motions of this run, in order (the images uploaded are keyed by them). */
    public int[] motionTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaceFlowDispatcher.activities.add(this);
        // This is the same array as the superclass's sequence, not a copy.
        motionTypes = sequence;
        // Swaps the dialog helper's delegate so that liveness dialogs come from the SDK presenter.
        dialogHelper.delegate = new LivenessDialogPresenter(this);
    }

    /** The page has no loading view of its own: the server calls show the SDK's loading. */
    @Override
    public void showLoading() {
    }

    @Override
    public void onLivenessSuccess(byte[] livenessData, String signature, ArrayList<byte[]> frames) {
        // The upload is queued on the shared executor, so this callback returns at once without
        // blocking the UI thread.
        TaskExecutor.getInstance().execute(new LivenessUploadTask(this, livenessData, signature, frames));
    }

    @Override
    public void finishWithResult(String errorCodeStr, String errorMsg) {
        // Every finish the superclass reports, success or error, goes through the one exit path.
        exitWithResult(errorCodeStr, errorMsg);
    }

    /** Ends the face flow: its pages close and the face controller gets code and message. */
    public void exitWithResult(String code, String message) {
        FaceFlowDispatcher.dispatchResult(this, code, message);
    }

    /** The server asked for another try: the motions start again. */
    public void restartDetect() {
        restartLiveness();
    }

    /**
     * A no-op; no events are recorded here.
     */
    public void trackEvent(String executor, String eventId, String eventParam, Map<String, String> data) {
    }
}
