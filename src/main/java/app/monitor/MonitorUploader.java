/*
 * Uploads a monitoring record by writing its sorted fields as a compact JSON string, hashing that
 * string with SHA-256 and RSA-encrypting the digest bytes with a public key to form bizSign. The
 * key is fetched through DeviceInfo on the first upload and cached in the singleton's signKey,
 * which doUpload then reads. The signed fields, the extra request parameters and bizSign are
 * posted to monitor_data_upload.htm. The listener's latch is counted down when the request answers
 * or when signing fails.
 */
package app.monitor;

import com.netease.epay.brick.shareid.crypto.CryptoUtil;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import androidx.fragment.app.FragmentActivity;

import app.controller.ControllerRegistry;
import app.request.ResponseResult;
import app.request.ResultCallback;
import app.sync.LatchUploadListener;
import devicedata.DeviceInfo;

public final class MonitorUploader {

    public interface UploadListener {
    }
    public String signKey = null;
    public static MonitorUploader instance;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static MonitorUploader getInstance() {
        if (instance == null) {
            instance = new MonitorUploader();
        }
        return instance;
    }

    /**
     * A cached key goes straight to doUpload; otherwise a missing bus or session id counts the
     * latch down at once, and the key is still fetched, cached and used.
     */
    public void upload(MonitorData data, LatchUploadListener listener) {
        String str = this.signKey;
        if (str != null) {
            doUpload(data, listener);
            return;
        }
        CustomerDataBus factor = ControllerRegistry.getBus();
        if ((factor == null || factor.sessionId == null) && listener != null) {
            listener.latch.countDown();
        }
        this.signKey = DeviceInfo.getPublicKey();
        doUpload(data, listener);
    }

    public void doUpload(MonitorData data, UploadListener listener) {
        String payEcId;
        String pubKey = this.signKey;
        TreeMap<?, ?> params = data.toMap();
        // Serialize the sorted fields as JSON, skipping null values
        StringBuffer buffer = new StringBuffer("{");
        for (Map.Entry entry : params.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                if (buffer.length() > 1) {
                    buffer.append(',');
                }
                String keyStr = key == null ? "\"\"" : String.format("\"%s\"", key);
                buffer.append(keyStr);
                buffer.append(':');
                // Booleans are written bare and other values quoted, so errorCode E1 and
                // isBizSuccess false give {"errorCode":"E1","isBizSuccess":false}, with keys in
                // sorted order.
                if (!(value instanceof Boolean)) {
                    String valueStr = value.toString();
                    value = valueStr == null ? "\"\"" : String.format("\"%s\"", valueStr);
                }
                buffer.append(value);
            }
        }
        buffer.append('}');
        String str = buffer.toString();
        try {
            byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
            // Any hashing failure is logged and leaves payEcId null, which skips signing.
            payEcId = com.netease.epay.sdk.base.util.CryptoUtil.bytesToHex(java.security.MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (Exception e) {
            EpayLog.logError("EP0155_P", e);
            payEcId = null;
        }
        // The hex digest is decoded back to its 32 raw bytes and encrypted, and the result lands
        // in data.bizSign as a side effect; a null result means nothing is sent.
        boolean sign = payEcId != null && (data.bizSign = CryptoUtil.rsaEncrypt(pubKey,
                okio.ByteString.decodeHex(payEcId).toByteArray())) != null;
        if (sign) {
            // toMap has no bizSign, so the hash covers only these fields, and the extras and
            // bizSign are added after hashing.
            JSONObject params2 = new JSONObject(data.toMap());
            JSONObject extra = data.extraParams;
            Iterator<String> it = extra.keys();
            while (it.hasNext()) {
                String key2 = it.next();
                JsonUtil.put(key2, extra.opt(key2), params2);
            }
            JsonUtil.put("bizSign", data.bizSign, params2);
            HttpClient.requestWithOptionalLoading("monitor_data_upload.htm", params2, false, null, new ResultCallback<Object>() {
                @Override
                public void success(FragmentActivity activity, Object obj) {
                    UploadListener uploadListener = listener;
                    if (uploadListener != null) {
                        ((LatchUploadListener) uploadListener).latch.countDown();
                    }
                }
                @Override
                public boolean parseFailureBySelf(ResponseResult r) {
                    UploadListener uploadListener = listener;
                    if (uploadListener != null) {
                        ((LatchUploadListener) uploadListener).latch.countDown();
                        return true;
                    }
                    return true;
                }
            }, false);
        } else if (listener != null) {
            ((LatchUploadListener) listener).latch.countDown();
        }
    }

}
