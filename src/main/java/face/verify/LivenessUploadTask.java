/*
 * Builds and sends the liveness validation request when run. The liveness file is Base64-encoded
 * into the face parameters, along with the signature and, if the face controller is registered,
 * its biz type and uuid. Separately, each captured image is encoded under a key chosen by the
 * activity's motion type at the same index. Validation is sent with the face parameters as body.
 * LivenessResultCallback receives both objects so it can upload the images and retry.
 */
package face.verify;

import com.netease.epay.brick.stface.util.Base64Encoder;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.brick.shareid.crypto.Base64Codec;
import hex.HexChars;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.face.controller.FaceController;
import com.netease.epay.sdk.face.ui.FaceRecognizeStActivity;

import app.config.RequestParamsBuilder;
import app.controller.ControllerRegistry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class LivenessUploadTask implements Runnable {
    public final FaceRecognizeStActivity activity;
    /**
     * Byte arrays of captured images, paired by index with the activity's motionTypes.
     */
    public final List imageList;
    public final byte[] livenessFile;
    public final String signature;

    public LivenessUploadTask(FaceRecognizeStActivity faceRecognizeStActivity, byte[] bArr, String str, ArrayList arrayList) {
        this.activity = faceRecognizeStActivity;
        this.livenessFile = bArr;
        this.signature = str;
        this.imageList = arrayList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        JSONObject buildFaceParams = FaceController.buildFaceParams();
        char[] hexDigits = HexChars.DIGITS;
        byte[] bArr = this.livenessFile;
        // The whole file is encoded, since the length passed is the array's full length.
        String encodeToString = Base64Codec.encode(bArr, bArr.length);
        JSONObject jSONObject = new JSONObject();
        JsonUtil.put("livenessEncodeFile", encodeToString, jSONObject);
        // livenessInfo is a nested object with the encoded file as its single entry.
        JsonUtil.put("livenessInfo", jSONObject, buildFaceParams);
        JsonUtil.put("signature", this.signature, buildFaceParams);
        FaceController faceController = (FaceController) ControllerRegistry.get("face");
        if (faceController != null) {
            JsonUtil.put("faceDetectBizType", faceController.bizType, buildFaceParams);
            JsonUtil.put("uuid", faceController.uuid, buildFaceParams);
        }
        // This request is not sent here. It only gains livenessImgs; LivenessResultCallback later
        // adds livenessId and uploads it.
        JSONObject uploadRequest = new RequestParamsBuilder().build(null);
        FaceRecognizeStActivity faceRecognizeStActivity = this.activity;
        faceRecognizeStActivity.getClass();
        JSONObject jSONObject2 = new JSONObject();
        int i2 = 0;
        // Attach each captured image under the key of its liveness motion
        while (true) {
            List list = this.imageList;
            // The loop stops at the shorter of the two lists: three images with two motion types
            // give two entries, and the third image is dropped.
            if (i2 >= list.size() || faceRecognizeStActivity.motionTypes.length <= i2) {
                break;
            }
            int i3 = faceRecognizeStActivity.motionTypes[i2];
            // Motion codes 0 to 3 each select one key; any other code skips that image. A repeated
            // code overwrites the earlier image under the same key.
            if (i3 != 0) {
                if (i3 != 1) {
                    if (i3 != 2) {
                        if (i3 == 3) {
                            JsonUtil.put("", Base64Encoder.encode((byte[]) list.get(i2)), jSONObject2);
                        }
                    } else {
                        JsonUtil.put("headShakeImg", Base64Encoder.encode((byte[]) list.get(i2)), jSONObject2);
                    }
                } else {
                    JsonUtil.put("openMouthImg", Base64Encoder.encode((byte[]) list.get(i2)), jSONObject2);
                }
            } else {
                JsonUtil.put("blinkImg", Base64Encoder.encode((byte[]) list.get(i2)), jSONObject2);
            }
            i2++;
        }
        JsonUtil.put("livenessImgs", jSONObject2, uploadRequest);
        HttpClient.requestWithLoading("validate_liveness_info_v2.data", buildFaceParams, false, faceRecognizeStActivity, new LivenessResultCallback(faceRecognizeStActivity, uploadRequest, buildFaceParams));
    }
}
