/*
 * Routes report payloads either into the Stomach queue or straight to SentryUploader, depending on
 * the static enabled flag. When the flag is set, report serialises the payload and posts it to the
 * Stomach handler as a message. When it is clear, each report is converted to the legacy format
 * and sent asynchronously. uploadAction turns a batch of JSON strings into one encoded array,
 * uploads it synchronously and returns whether the upload succeeded.
 */
package app.report;

import android.util.Log;

import com.netease.epay.logs.pacman.PacManAction;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import encoder.JsonArrayEncoder;
import app.report.PacManListener;
import pacman.PacManRecord;
import pacman.Stomach;
import app.track.LegacyPayload;

public final class PacManReporter {
    public static final Long TIMEOUT_MILLIS = 30000L;
    public static boolean enabled = false;
    public static String pendingMessage = null;
    public static String devUuid;

    public static final PacManListener noopAction = new PacManListener() {

    };

    public static final PacManAction uploadAction = new PacManAction() {
        @Override
        public final boolean execute(LinkedList<String> list) {
            // A null or empty batch counts as done and sends no request.
            if (list == null || list.size() <= 0) {
                return true;
            }

            JSONArray array;
            String encoded = "";
            try {
                array = new JSONArray();
                for (String item : list) {
                    array.put(new JSONObject(item));
                }
                // If any item is not valid JSON, encoded stays the empty string and that string is
                // still passed to upload.
                encoded = JsonArrayEncoder.encode(array);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return SentryUploader.upload(encoded, true);
        }

        @Override
        public final int actionMode() {
            return 10;
        }
    };

    public static void report(ReportPayload reportPayload) {
        if (enabled) {
            String json = reportPayload.toJson().toString();
            Stomach instance = Stomach.getInstance();
            // When getInstance returns the placeholder, the report is dropped with only an error
            // log.
            if (instance == Stomach.placeholder) {
                Log.e("PM.Main", "No instance created!!!");
            } else {
                boolean empty = false;
                if ((json == null || json.length() == 0)) {
                    empty = true;
                }
                // Empty JSON is only logged here; it is still wrapped and queued below.
                if (empty) {
                    Log.w("PM.Main", "data or messageType is empty! omit!!");
                }
                PacManRecord pacManRecord = new PacManRecord(json);
                // The record is posted as message 1815 on the Stomach handler, so it is handled
                // after report returns.
                instance.handler.sendMessage(instance.handler.obtainMessage(1815, pacManRecord));
            }
        } else {
            // The legacy path sends asynchronously, so report returns without knowing whether the
            // upload worked.
            String jsonString = new LegacyPayload(reportPayload).toJsonString();
            SentryUploader.upload(jsonString, false);
        }
    }
}
