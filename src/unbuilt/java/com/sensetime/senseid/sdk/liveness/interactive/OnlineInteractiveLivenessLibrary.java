/*
 * Drives the online interactive liveness flow. init loads the license file and four models, then
 * reports either errors or onInitialized through the ListenerDispatcher. processDetectResult turns
 * a finished local detection into a JSON body and sends it through InteractiveLivenessHttpUtils.
 * Cloud outcomes come back as success or failure callbacks that carry a LivenessResult and a
 * CloudInfo. Every notify method reads the listener wrapper stored by init, and success or failure
 * notices are dropped unless that wrapper is set and its listener is an
 * OnAdvancedLivenessListener.
 */
package com.sensetime.senseid.sdk.liveness.interactive;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.sensetime.senseid.sdk.liveness.interactive.common.network.HttpListener;
import com.sensetime.senseid.sdk.liveness.interactive.common.network.HttpResult;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.CloudInternalCode;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ModelType;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.List;
import java.util.UUID;

final class OnlineInteractiveLivenessLibrary extends AbstractInteractiveLivenessLibrary {


    /**
     * Replaced with a fresh instance on each successful processDetectResult call.
     */
    private @Nullable InteractiveLivenessHttpUtils mHttpUtils = null;
    private @NonNull ListenerDispatcher mListenerWrap;
    private @Nullable Context mApplicationContext = null;
    public final native void notifyNetworkBegin();

    /**
     * Returns false after calling notifyError when the license path is empty, when the license
     * file reads as empty, or when the base init returns a code other than OK. In that last case
     * the init result content is passed as the message. onInitialized fires only on success.
     * mListenerWrap is assigned before any check, so it is set even when init fails.
     */
    public final boolean init(@NonNull final Context context, @NonNull final String licensePath,
                               @NonNull final String detectionModelPath,
                               @NonNull final String alignmentModelPath, @Nullable final String faceQualityModelPath,
                               @NonNull final String frameSelectorModelPath,
                               @NonNull final ListenerDispatcher listenerWrap) {
        mListenerWrap = listenerWrap;
        mApplicationContext = context == null ? null : context.getApplicationContext();
        // An empty face quality path is recorded here rather than rejected. It is the only
        // ModelType below built with the extra true flag.
        mNoneQualityModel = TextUtils.isEmpty(faceQualityModelPath);
        if (TextUtils.isEmpty(licensePath)) {
            notifyError(ResultCode.STID_E_LICENSE_FILE_NOT_FOUND);
            return false;
        }
        final String licenseContent = LivenessFileUtils.getStringFromFile(licensePath);
        if (TextUtils.isEmpty(licenseContent)) {
            notifyError(ResultCode.STID_E_LICENSE_FILE_NOT_FOUND);
            return false;
        }
        final AbstractLivenessLibrary.InitResult initResult = init(context, licenseContent,
                new ModelType(detectionModelPath, ResultCode.STID_E_DETECTION_MODEL_FILE_NOT_FOUND),
                new ModelType(alignmentModelPath, ResultCode.STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND),
                new ModelType(faceQualityModelPath, ResultCode.STID_E_FACE_QUALITY_MODEL_FILE_NOT_FOUND, true),
                new ModelType(frameSelectorModelPath, ResultCode.STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND));
        final Object code = initResult.mCode;
        if (code != ResultCode.OK) {
            notifyError((ResultCode) code, String.valueOf(initResult.mContent));
            return false;
        }
        final ListenerDispatcher listener = mListenerWrap;
        if (listener != null) {
            listener.onInitialized();
        }
        return true;
    }

    private native void notifyError(final ResultCode resultCode,
                              @Nullable final String content);

    @Override
    public final native void notifyError(final ResultCode resultCode);

    @Override
    public final native int createWrapperHandle(String... path);

    /**
     * Maps fqCheckStrength to a failure notice. 0 throws. 1 or 2 with a response reports
     * STID_E_UNTRUSTED_RESULT with the x-request-id header, status code and cloud internal code.
     * 3, or a null httpResult, reports STID_E_SERVER_ACCESS with an empty id and -1 codes.
     * Example: strength 2 with a 403 response gives UNTRUSTED_RESULT with status 403. Strength 1
     * with no response gives SERVER_ACCESS. Strength 4 with a response sends nothing.
     */
    private void dealUntrustedResult(final int fqCheckStrength,
                                     final @NonNull HttpResult httpResult, @NonNull DetectResult detectResult,
                                     @NonNull List<SignedObject> faceQualityProtobufs) {
        if (0 == fqCheckStrength) {
            throw new IllegalArgumentException("Confidence invalid.");
        }

        // A null detectResult yields a null protobuf and a null frame list in the failure notice.
        final SignedObject protobuf = ((detectResult == null)?(null):(detectResult.protobuf));
        final List<VerifiedFrame> frameList = ((detectResult == null)?(null):(detectResult.frameList));
        final String request_id;
        final int http_status_code;
        final int cloud_internal_code;
        ResultCode resultCode;

        // 1 and 2 mark an untrusted cloud result, 3 (or a missing response) a server access failure.
        if (null != httpResult) {
            final CloudResultHolder holder = new CloudResultHolder(httpResult);
            final String headerRequestId = httpResult.getHeaderField("x-request-id");
            if (1 == fqCheckStrength || 2 == fqCheckStrength) {
                resultCode = ResultCode.STID_E_UNTRUSTED_RESULT;
                request_id = headerRequestId;
                http_status_code = httpResult.getHttpStatusCode();
                cloud_internal_code = holder.getCloudInternalCode();
                notifyFailure(resultCode, protobuf, frameList, faceQualityProtobufs,
                        request_id, http_status_code, cloud_internal_code);
                return;
            }
            if (3 != fqCheckStrength) {
                return;
            }
        }
        resultCode = ResultCode.STID_E_SERVER_ACCESS;
        request_id = "";
        http_status_code = -1;
        cloud_internal_code = -1;
        notifyFailure(resultCode, protobuf, frameList, faceQualityProtobufs,
                request_id, http_status_code, cloud_internal_code);
    }

    /**
     * A failure notice without a score. Like the scored overload and notifySuccess, it does
     * nothing unless the wrapped listener is an OnAdvancedLivenessListener, and it attaches the
     * rects returned by getCroppedRects at call time.
     */
    private void notifyFailure(final ResultCode resultCode, final SignedObject protobuf,
                               final List<VerifiedFrame> frameList, final List<SignedObject> faceQualityProtobufs,
                               final String requestId, final int httpStatusCode,
                               @CloudInternalCode final int cloudInternalCode) {
        if (null == mListenerWrap) {
            return;
        }
        if (!(mListenerWrap.getListener() instanceof OnAdvancedLivenessListener)) {
            return;
        }
        final LivenessResult result = new LivenessResult(resultCode, protobuf, frameList, faceQualityProtobufs,
                getCroppedRects());
        final CloudInfo info = new CloudInfo(requestId, httpStatusCode, cloudInternalCode);
        mListenerWrap.onFailure(result, info);
    }

    /**
     * Same as the overload above, but it also passes score into CloudInfo; onAntihack uses it for
     * STID_E_HACK.
     */
    private void notifyFailure(final ResultCode resultCode, final SignedObject protobuf,
                               final List<VerifiedFrame> frameList, final List<SignedObject> faceQualityProtobufs,
                               final String requestId, final int httpStatusCode,
                               @CloudInternalCode final int cloudInternalCode, final double score) {
        if (null == mListenerWrap) {
            return;
        }
        if (!(mListenerWrap.getListener() instanceof OnAdvancedLivenessListener)) {
            return;
        }
        final LivenessResult result = new LivenessResult(resultCode, protobuf, frameList, faceQualityProtobufs,
                getCroppedRects());
        final CloudInfo info = new CloudInfo(requestId, httpStatusCode, cloudInternalCode, score);
        mListenerWrap.onFailure(result, info);
    }

    @Override
    public final native void setDetectTimeout(final int timeout);

    @Override
    public final native boolean stopDetection();

    @Override
    public final native void notifyMotionSet(int index, int motion);

    /**
     * Builds an OK LivenessResult and reports it through onSuccess with the cloud score;
     * onAntihack calls it when hackScore is zero.
     */
    private void notifySuccess(final SignedObject protobuf, final List<VerifiedFrame> frameList,
                               final List<SignedObject> faceQualityProtobufs,
                               final String requestId, final int httpStatusCode,
                               @CloudInternalCode final int cloudInternalCode, final double score) {
        if (null == mListenerWrap) {
            return;
        }
        if (!(mListenerWrap.getListener() instanceof OnAdvancedLivenessListener)) {
            return;
        }
        final LivenessResult result = new LivenessResult(ResultCode.OK, protobuf, frameList, faceQualityProtobufs,
                getCroppedRects());
        final CloudInfo info = new CloudInfo(requestId, httpStatusCode, cloudInternalCode, score);
        mListenerWrap.onSuccess(result, info);
    }

    @Override
    public final native void onStatusUpdate(final int error, final FaceOcclusion occlusion, final int confidence, final int triggerOpenMouth);

    public final native void notifyStatusUpdate(final int error, final FaceOcclusion occlusion, final int confidence, final int triggerOpenMouth);

    @Override
    public final native void notifyAligned();

    @Override
    public final native void startLocalAntiHack(DetectResult detectResult);

    private native int checkCloudResult(final HttpResult httpResult, final String request);

    public final native void setMotions(final int[] motions, final int count);

    @Override
    public final native boolean setFaceDistanceRate(float min, float max);

    @Override
    public final native void release();

    public final native void releaseReferences();

    private native String byte2HexFormatted(byte[] data);

    private native ApiResult na6453be5c97c0ea7711fbe6(@NonNull final String url, @NonNull final String body);

    private native String getCertificateSha1Fingerprint();

    public OnlineInteractiveLivenessLibrary() {
    }

    @Override
    public final void initQualityConfig() {
        super.initQualityConfig();
    }

    /**
     * A hackScore exactly equal to 0.0 counts as success. Any other value, including -0.0 and NaN
     * because Double.compare separates them from 0.0, is reported as STID_E_HACK. result must be
     * non-null because its fields are read directly. Example: hackScore 0.0 gives onSuccess with
     * score, and hackScore 0.3 gives onFailure with STID_E_HACK.
     */
    public final void onAntihack(int httpStatusCode, int cloudInternalCode, String requestId, double hackScore,
                                 double score, DetectResult result,
                                 List<SignedObject> faceQualityProtobufs) {
        if (Double.compare(hackScore, 0.0) == 0) {
            notifySuccess(result.protobuf, result.frameList, faceQualityProtobufs, requestId, httpStatusCode,
                    cloudInternalCode, score);
            return;
        }
        notifyFailure(ResultCode.STID_E_HACK, result.protobuf, result.frameList, faceQualityProtobufs, requestId,
                httpStatusCode, cloudInternalCode, score);
    }

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    @Override
    public final void processDetectResult(final ResultCode resultCode, DetectResult detectResult,
                                          final long duration,
                                          List<SignedObject> faceQualityProtobufs) {
        // Maps the detect code to the result field of the content JSON: OK gives 1, STID_E_TIMEOUT
        // gives 2, and any other code gives 3.
        int result = 1;
        switch (resultCode) {
            case OK:
                break;
            case STID_E_TIMEOUT:
                result = 2;
                break;
            default:
                result = 3;
                break;
        }
        // Non-OK codes are reported locally with a null request id and -1 codes, and no network
        // call is made. detectResult is dereferenced here, so it must be non-null.
        if (ResultCode.OK != resultCode) {
            notifyFailure(resultCode, detectResult.protobuf, detectResult.frameList, faceQualityProtobufs,
                    null, -1, -1);
            return;
        }
        // Runs before the request is built and sent, so it precedes any response handling.
        notifyNetworkBegin();
        // Yields 32 hex characters, a random UUID with its four hyphens removed, which is sent as
        // biz_no.
        final String bizNo = UUID.randomUUID().toString().replace("-", "");
        mHttpUtils = new InteractiveLivenessHttpUtils();
        final String request = mHttpUtils
                .generateContentJson(detectResult.protobuf, duration, result, getVersionName(), bizNo).toString();
        final HttpListener listener = new HttpListener() {
            @Override
            public final native void onFinished(HttpResult httpResult);
        };
        // The certificate SHA-1 fingerprint is passed in the appSecret position, so it is what
        // generateProperties hands to getSignature and getSignatureTag. The outcome arrives
        // through the native onFinished of the listener above.
        mHttpUtils.checkLivenessIdSync(listener, request, getCertificateSha1Fingerprint(),
                "senseid_interactive_liveness", "3.17.0");
    }

    /**
     * A non-static inner class, so each instance holds a reference to its library. It wraps one
     * HttpResult for the native getters, and dealUntrustedResult builds one per response.
     */
    public final class CloudResultHolder {
        private final HttpResult mHttpResult;

        public CloudResultHolder(final HttpResult httpResult) {
            mHttpResult = httpResult;
        }

        public final native @CloudInternalCode
        int getCloudInternalCode();

        public final native ResultCode getResultCode();
    }
}
