/*
 * Carries the registration controller and the arguments of one file upload as final fields set
 * once in the constructor. It implements FileUploader.Listener, so the uploader reports back to
 * this object. The arguments cover the file, its scene, business type and number, token, extra
 * info, compression flag and request id.
 */
package register;

import app.request.FileUploader;

import com.netease.epay.sdk.register.DeviceRegisterController;

import java.io.File;

public final class ImageUploadTask implements FileUploader.Listener {
    public final DeviceRegisterController controller;
    public final File file;
    public final String scene;
    public final String bizType;
    public final String bizNo;
    public final String token;
    public final String extInfo;
    public final boolean compressed;
    public final String requestId;

    public ImageUploadTask(DeviceRegisterController registerController, File file, String scene, String bizType, String bizNo,
            String token, String extInfo, boolean compressed, String requestId) {
        this.controller = registerController;
        this.file = file;
        this.scene = scene;
        this.bizType = bizType;
        this.bizNo = bizNo;
        this.token = token;
        this.extInfo = extInfo;
        this.compressed = compressed;
        this.requestId = requestId;
    }
}
