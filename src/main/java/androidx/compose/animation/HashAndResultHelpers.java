/*
 * Folds a float's hash into a running hash as (Float.hashCode(f) + hash) * prime, and wraps a
 * success flag in a verification result whose other two fields are null.
 */
package androidx.compose.animation;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;

public final class HashAndResultHelpers {
    public static int hashFloatCombine(float fontWeight, int hashCode, int prime) {
        return ((Float.hashCode(fontWeight)) + hashCode) * prime;
    }

    public static WbFaceVerifyResult createSuccessResult(boolean success) {
        WbFaceVerifyResult successObj = new WbFaceVerifyResult(success, null, null);
        return successObj;
    }
}
