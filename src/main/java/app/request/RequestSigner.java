/*
 * Builds a signed form-encoded request body from a JSON object: the JSON is UTF-8 encoded and then
 * Base64 encoded into msg, msg is signed with a key chosen from the sessionId, and the body
 * becomes "sign=...&msg=..." with msg URL-encoded.
 */
package app.request;

import android.text.TextUtils;

import com.netease.epay.brick.shareid.crypto.Base64Codec;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.netease.epay.sdk.base.util.CryptoUtil;
import com.netease.epay.sdk.base.util.EpayLog;
import devicedata.DeviceConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public final class RequestSigner {
    public static final MediaType FORM_MEDIA_TYPE
            = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");


    public static  RequestBody signRequest(JSONObject bizData) {
        try {
            byte[] bizBytes = bizData.toString().getBytes("utf-8");
            String msg = Base64Codec.encode(bizBytes, bizBytes.length);
            String sessionId = bizData.optString("sessionId");

            // An absent or empty sessionId falls back to DeviceConstants.decodedString; otherwise the
            // key is derived from the sessionId.
            String key = TextUtils.isEmpty(sessionId) ? DeviceConstants.decodedString : CryptoUtil.deriveKey(sessionId);

            String sign = CryptoUtil.sign(msg, key);
            StringBuffer stringBuffer = new StringBuffer();
            // Only msg is URL-encoded; the signature is appended as CryptoUtil.sign returns it,
            // and it was computed over the unencoded Base64 text.
            stringBuffer.append("sign=").append(sign).append("&msg=");
            try {
                stringBuffer.append(URLEncoder.encode(msg, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                EpayLog.reportError("EP0144_P", e);
                stringBuffer.append("UnsupportedEncodingException");
            }
            byte[] content = stringBuffer.toString().getBytes("utf-8");
            return create(FORM_MEDIA_TYPE, content);
        } catch (UnsupportedEncodingException e) {
            // A getBytes failure is rethrown unchanged through sneakyThrow, so signRequest
            // declares no checked exception.
            throw sneakyThrow(e);
        }
    }

    private static RequestBody create(final MediaType contentType, final byte[] content) {
        return create(contentType, content, 0, content.length);
    }

    /**
     * Returns a new request body that transmits {@code content}.
     */
    private static RequestBody create(
            final MediaType contentType, final byte[] content, final int offset, final int byteCount) {
        long arrayLength = content.length;
        // ORing offset and byteCount gives a negative value when either is negative. For a 10-byte
        // array, offset 4 with byteCount 7 throws, since 10 - 4 < 7.
        if ((offset | byteCount) < 0L || offset > arrayLength || arrayLength - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return RequestBody.create(contentType, content, offset, byteCount);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
