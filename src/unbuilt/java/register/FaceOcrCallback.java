/*
 * Applies the face and OCR settings from the reply to the register controller. For each feature it
 * passes the mode, version and switch, along with the same trailing true flag.
 */
package register;

import androidx.fragment.app.FragmentActivity;

import app.config.FaceOcrConfig;

import callback.NetCallback;

import com.netease.epay.sdk.register.RegisterController;

public final class FaceOcrCallback extends NetCallback {
    public final RegisterController controller;

    public FaceOcrCallback(RegisterController registerController) {
        this.controller = registerController;
    }

    @Override
    public final void success(FragmentActivity fragmentActivity, Object obj) {
        FaceOcrConfig faceOcrConfig = (FaceOcrConfig) obj;
        RegisterController.applyConfig(this.controller, "face", faceOcrConfig.getFaceMode(), faceOcrConfig.getFaceVersion(), faceOcrConfig.getFaceSwitch(), true);
        RegisterController.applyConfig(this.controller, "ocr", faceOcrConfig.getOcrMode(), faceOcrConfig.getOcrVersion(), faceOcrConfig.getOcrSwitch(), true);
    }
}
