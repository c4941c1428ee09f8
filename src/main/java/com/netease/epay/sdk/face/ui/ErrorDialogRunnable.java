/*
 * Deferred action that passes a stored error code and message to the face-flow result dispatcher.
 * It uses the activity reached through the license-error runnable's model-load task.
 */
package com.netease.epay.sdk.face.ui;

import facecheck.FaceFlowDispatcher;

public final class ErrorDialogRunnable implements Runnable {
    public final LicenseErrorRunnable licenseErrorRunnable;
    public final String errorCode;
    public final String errorMessage;

    public ErrorDialogRunnable(LicenseErrorRunnable licenseErrorRunnable, String errorCode, String errorMessage) {
        this.licenseErrorRunnable = licenseErrorRunnable;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        FaceFlowDispatcher.dispatchResult(licenseErrorRunnable.modelLoadTask.activity, errorCode, errorMessage);
    }
}
