/*
 * Lets a web page ask for an ID photo, and answers it with the picture as a base64 JPEG string.
 * The photo file at path is decoded with both limits set to 1000 and encoded, and the string goes
 * under "idCardPhoto" in a code-0 response. The file is then deleted and the answer is posted to
 * the main thread through the owner's callback. The task reads owner.callback only inside the
 * posted runnables, so the handler must have set that field by the time they run.
 */
package app.hybrid.handler;

import android.graphics.Bitmap;

import hybrid.bridge.HybridResponse;
import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.FragmentTracker;
import app.core.BitmapUtils;

import java.io.File;

import org.json.JSONObject;

public final class IdPhotoEncodeTask implements Runnable {

    public final TakeIdPhotoHandler owner;
    public final String path;

    public IdPhotoEncodeTask(TakeIdPhotoHandler handler, String str) {
        owner = handler;
        path = str;
    }

    /**
     * Any exception is logged and answered to the page with code 7, on the main thread.
     */
    @Override
    public final void run() {
        try {
            final HybridResponse response = HybridResponse.forMessage(0, "", owner.handlerName);
            final JSONObject data = new JSONObject();
            // The file is read and encoded on whatever thread runs this task; PhotoPickCallback
            // submits it to TaskExecutor.
            final Bitmap bitmap = BitmapUtils.decodeSampledFile(path, 1000.0F, 1000.0F);
            final String s = BitmapUtils.toBase64Jpeg(bitmap);
            // Only the encoded string is kept, so the bitmap is freed right away; the check skips
            // a null or already recycled bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // If the encoder returned null, s.length() throws and the page receives the code-7
            // answer instead.
            DebugLog.log("TackIdPhotoHandler : bitmap base64 length:" + s.length());
            data.put("idCardPhoto", s);
            response.data = data;
            // The file is removed only after its data is in the response, and the result of
            // delete() is ignored.
            final File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            FragmentTracker.postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    owner.callback.onResult(response);
                }
            });
        } catch (Exception e) {
            EpayLog.logError("EP0117", e);
            FragmentTracker.postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    owner.callback.onResult(HybridResponse.forMessage(7, "", owner.handlerName));
                }
            });
        }
    }
}
