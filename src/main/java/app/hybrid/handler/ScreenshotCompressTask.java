/*
 * Runs on a background thread to turn the screenshot file named by ScreenshotHandler into Base64
 * PNG text. It decodes a downsampled bitmap and re-encodes it as JPEG at falling quality until it
 * fits about 100 KB. It then decodes that JPEG again and Base64-encodes it as PNG into
 * response.data. The callback is posted back to the main thread.
 */
package app.hybrid.handler;

import app.bridge.ResultCallback;
import app.core.BitmapUtils;
import app.core.CountingOutputStream;
import app.core.ExposedByteStream;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.bridge.JsCallbackResponder;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.brick.shareid.crypto.Base64Codec;
import com.netease.epay.sdk.base.util.FragmentTracker;
import hybrid.bridge.HybridResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

// 子线程执行图片压缩和 Base64 编码
public final class ScreenshotCompressTask implements Runnable {
    public final ScreenshotHandler handler;
    public final HybridResponse    response;
    public final ResultCallback    callback;

    public ScreenshotCompressTask(ScreenshotHandler handler, HybridResponse response, JsCallbackResponder callback) {
        this.handler = handler;
        this.response = response;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Bounds of 960 by 960 are passed to decodeSampledFile. If no bitmap comes back,
        // imageBase64 is sent as null.
        Bitmap decoded = BitmapUtils.decodeSampledFile(handler.screenshotPath, 960f, 960f);
        Bitmap scaled;
        if (decoded != null) {
            ByteArrayOutputStream buf = new CountingOutputStream();
            decoded.compress(Bitmap.CompressFormat.JPEG, 100, buf);
            int quality = 100;
            // lower the JPEG quality until the image fits in 100 KB
            while (buf.size() / 1024 > 100 && quality > 0) {
                // Integer division lets anything under 101 KB pass: 103,000 bytes gives 100, which
                // is not above 100, so the loop stops. Quality falls by 10 on each pass, so there
                // are at most ten retries, ending at quality 0.
                buf.reset();
                quality -= 10;
                decoded.compress(Bitmap.CompressFormat.JPEG, quality, buf);
            }
            ExposedByteStream buf2 = new ExposedByteStream();
            // The chosen quality is compressed once more, and only the first size() bytes of
            // getBuffer() are handed to the input stream.
            decoded.compress(Bitmap.CompressFormat.JPEG, quality, buf2);
            ByteArrayInputStream bais = new ByteArrayInputStream(buf2.getBuffer(), 0, buf2.size());
            Bitmap compressed = BitmapFactory.decodeStream(bais, null, null);
            // The downsampled source is recycled once the JPEG round trip has produced the new
            // bitmap that is encoded below.
            if (!decoded.isRecycled()) decoded.recycle();
            scaled = compressed;
        } else {
            scaled = null;
        }
        String base64 = null;
        if (scaled != null) {
            ExposedByteStream buf3 = new ExposedByteStream();
            scaled.compress(Bitmap.CompressFormat.PNG, 100, buf3);
            base64 = Base64Codec.encode(buf3.getBuffer(), buf3.size());
        }
        JSONObject data = new JSONObject();
        try {
            data.put("imageBase64", base64);
        } catch (JSONException e) {
            EpayLog.logError("EP0116", e);
        }
        response.data = data;
        FragmentTracker.postToMainThread(new Runnable() {
            @Override
            public final void run() {
                callback.onResult(response);
            }
        });
    }
}
