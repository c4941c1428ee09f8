/*
 * Builds tracking data points and either queues them with DataPointBatcher or sends each one from
 * a thread pool as an HTTP GET. report() creates a builder from the configurable pointClass and
 * adds the category, label, event id and attributes. When localOnly is false, it hands the point
 * to a SendTask. SendTask serializes the point to JSON, Base64-encodes and URL-encodes it into the
 * query string, adds app-key and client-IP headers, and runs the request on the static client.
 * client, appKey and the flags are static and must be set before remote reporting.
 */
package app.track;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.OkHttpClient;

import okhttp3.Request;
import okhttp3.Response;
import com.netease.epay.sdk.base.datacoll.DataPoint;
import com.netease.epay.sdk.base.datacoll.DataPointBatcher;
import com.netease.epay.sdk.base.datacoll.DataPointBuilder;
import com.netease.epay.brick.shareid.crypto.Base64Codec;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import logformat.StringWrapper;

public final class DataTracker {

    /**
     * Shared by every SendTask; the pool has twice as many threads as processors, e.g. 8 threads
     * on four cores.
     */
    public static final ExecutorService executor =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    /**
     * SendTask uses this without a null check, so it must be assigned before any report made with
     * localOnly false.
     */
    public static OkHttpClient client;
    public static boolean localOnly;
    public static String appKey;
    /**
     * Instantiated reflectively on each report, so it needs an accessible no-argument constructor;
     * if that fails, a plain DataPointBuilder is used instead.
     */
    public static Class<? extends DataPointBuilder> pointClass;
    public static boolean debugLog;

    public static void report(String eventId, String category, String label, Map<String, String> params) {
        DataPoint dataPoint;
        DataPointBuilder builder = null;
        Class clazz = pointClass;
        if (clazz != null) {
            try {
                builder = (DataPointBuilder) clazz.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
        if (builder == null) {
            builder = new DataPointBuilder();
        }
        builder.setCategory(category)
                .setLabel(label)
                .setEventId(eventId)
                .addAttributes(params);
        dataPoint = builder.build();
        if (debugLog) {
            // Formats the point for debugging; the text is not used.
            JSONObject enqueue = dataPoint.toJson();
            new StringBuilder("category:").append(enqueue.optString("category"));
            new StringBuilder("\nlabel:").append(enqueue.optString("label"));
            new StringBuilder("\neventId:").append(enqueue.optString("eventId"));
            enqueue.remove("category");
            enqueue.remove("label");
            enqueue.remove("eventId");

            Iterator<String> undefined = enqueue.keys();
            while (undefined.hasNext()) {
                String key = undefined.next();
                if (TextUtils.equals(key, "attributes")) {
                    String.format("\n\tattributes:");
                    JSONObject params1 = enqueue.optJSONObject("attributes");
                    Iterator<String> attr = params1.keys();
                    while (attr.hasNext()) {
                        String key1 = attr.next();
                        String.format("\n\t\t%s:%s", key1, params1.optString(key1));
                    }
                } else {
                    String.format("\n\t%s:%s", key, enqueue.optString(key));
                }
            }
        }
        // Local-only mode queues the point for batching instead of sending it now.
        if (localOnly) {
            DataPointBatcher.enqueue(dataPoint);
        } else {
            SendTask sendTask = new SendTask(dataPoint);
            executor.submit(sendTask);
            int bInd = DataPointBatcher.batchSize;
        }
    }

    /**
     * errDesc becomes the errordesc attribute under the category suggestAction.
     */
    public static void reportSuggestAction(String eventId, String actionLabel, String errDesc) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("errordesc", errDesc);
        report(eventId, "suggestAction", actionLabel, attributes);
    }

    /**
     * A null bizType omits the attribute rather than storing null.
     */
    public static void reportThreeFactor(String eventId, String bizType) {
        HashMap<String, String> attributes = new HashMap<>();
        if (bizType != null) {
            attributes.put("bizType", bizType);
        }
        report(eventId, "threeFactor", "threeFactorCertificate", attributes);
    }

    public static final class SendTask implements Runnable {
        public final DataPoint dataPoint;
        /**
         * Holds the Base64 text, which is replaced in place by its URL-encoded form before the
         * request is built.
         */
        public String encodeData;

        public SendTask(DataPoint point) {
            dataPoint = point;
        }

        @Override
        public final void run() {
            if (dataPoint != null) {
                String toEncode = dataPoint.toJson().toString();
                "DATrackUtil_wrapData:".concat(String.valueOf(toEncode));
                byte[] bytes = toEncode.getBytes();
                
                // Uses the imported com.netease Base64Codec, not app.base64.Base64Codec.
                this.encodeData = Base64Codec.encode(bytes, bytes.length);
            }
            // A null data point or an empty encoding ends the task without sending a request.
            if (TextUtils.isEmpty(encodeData)) {
                return;
            }
            Request.Builder requestBuilder = new Request.Builder();
            String appKeySha1 = Sha1Hasher.hash(appKey);
            requestBuilder.addHeader("X-SHA1-APPKEY", appKeySha1);
            String Ip = "127.0.0.1";
            requestBuilder.addHeader("X-CLIENT-IP", Ip);
            try {
                // URL encoding escapes the '+', '/' and '=' in the Base64 text, which carry other
                // meanings in a query string; if encoding fails, the unencoded text is sent.
                this.encodeData = URLEncoder.encode(this.encodeData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.e("epaySdk", StringWrapper.wrap("DATrackUtil : url encode error"), e);
            }
            requestBuilder.url("https://tracker.example/track/s/?data=" + this.encodeData);
            Request request = requestBuilder.build();

            Response response = null;
            try {
                // Send errors are only printed, so a failed point is dropped without retry; the
                // response is closed to release the connection, and its status is not checked.
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (response != null) {
                    response.close();
                }
            }
        }
    }
}
