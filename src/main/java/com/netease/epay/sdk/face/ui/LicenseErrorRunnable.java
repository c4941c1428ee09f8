/*
 * UI-thread step after model loading. When modelsReady is true it re-enables the start button.
 * Otherwise it keeps the button disabled and shows a one-button message dialog whose code names
 * the missing piece. Confirming the dialog runs ErrorDialogRunnable, which ends the flow with that
 * code.
 */
package com.netease.epay.sdk.face.ui;

import com.netease.epay.brick.stface.util.LivenessFileUtil;
import com.netease.epay.brick.stface.util.ResultMessages;
import com.netease.epay.sdk.face.R;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import facecheck.LivenessDialogPresenter;

public final class LicenseErrorRunnable implements Runnable {
    public final ModelLoadTask modelLoadTask;

    public LicenseErrorRunnable(ModelLoadTask modelLoadTask) {
        this.modelLoadTask = modelLoadTask;
    }

    @Override
    public final void run() {
        if (modelLoadTask.activity.modelsReady) {
            if (modelLoadTask.activity.startButton != null) {
                modelLoadTask.activity.startButton.setEnabled(true);
            }
        } else {
            final String errorCode;

            if (modelLoadTask.activity.startButton != null) {
                modelLoadTask.activity.startButton.setEnabled(false);
            }

            ResultCode resultCode;

            // cachePath holds the license file path set by ModelLoadTask. If that path is usable,
            // the failure is put down to the model files as FC01A1, even when several files are
            // missing.
            if (!LivenessFileUtil.isPathUsable(LivenessFileUtil.cachePath)) {
                resultCode = ResultCode.STID_E_LICENSE_FILE_NOT_FOUND;
                errorCode = "FC01A0";
            } else {
                resultCode = ResultCode.STID_E_DETECTION_MODEL_FILE_NOT_FOUND;
                errorCode = "FC01A1";
            }
            final String errorMessage = ResultMessages.getErrorMessage(modelLoadTask.activity, resultCode);
            String ok = modelLoadTask.activity.getResources().getString(R.string.epaysdk_ok);

            LivenessDialogPresenter presenter = new LivenessDialogPresenter(modelLoadTask.activity);
            // Passing this lets ErrorDialogRunnable reach the activity through modelLoadTask.
            presenter.showOnlyMessageDialog(errorCode, errorMessage, ok, new ErrorDialogRunnable(this, errorCode, errorMessage));
        }
    }
}
