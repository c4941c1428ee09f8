/*
 * Formats error messages for display and reports error codes. reportErrorCode appends "[code]" to
 * the message for codes that start with "FC". Except for "FC0000", it also sends an
 * "EPayErrorInfo" event with the mapped code as rawCode, the input as stdCode, the new message and
 * the level held by ErrorCodeManager. stripAnchorTags removes HTML anchor elements from text.
 */
package errorcode;

import android.text.TextUtils;

import app.report.PacManReporter;
import app.report.ReportPayload;
import app.track.CommonParamsBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ErrorMessageUtils {
    public static String reportErrorCode(String code, String message) {
        // The suffix is appended only when the message doesn't already contain the code and isn't
        // already of the form "...[...]". For example, code "FC1001" with "Failed" gives
        // "Failed[FC1001]", while "Failed[X]" is returned unchanged and nothing is reported.
        if (!TextUtils.isEmpty(code) && code.startsWith("FC") && !TextUtils.isEmpty(message) && !message.contains(code) && (!message.contains("[") || !message.endsWith("]"))) {
            message = message + "[" + code + "]";
            if (!TextUtils.isEmpty(code) && code.startsWith("FC") && !"FC0000".equals(code)) {
                // Both this lookup and the level lookup below block until the error table has
                // loaded.
                String mapErrorCode = ErrorCodeManager.getInstance().mapErrorCode(code);
                ErrorCodeManager instance = ErrorCodeManager.getInstance();
                String level = null;
                synchronized (instance.lock) {
                    instance.waitForLoad();
                    if (instance.mappings != null && !instance.mappings.isEmpty()) {
                        ErrorCodeEntry errorCodeEntry = (ErrorCodeEntry) instance.mappings.get(code);
                        if (errorCodeEntry != null && !TextUtils.isEmpty(errorCodeEntry.level)) {
                            level = errorCodeEntry.level;
                        }
                    }
                }
                ReportPayload.Builder commonParamsBuilder = new CommonParamsBuilder();
                commonParamsBuilder.eventId = "EPayErrorInfo";
                commonParamsBuilder.extras.put("rawCode", mapErrorCode);
                commonParamsBuilder.extras.put("stdCode", code);
                commonParamsBuilder.extras.put("desc", message);
                // level is added only when the entry holds a non-empty one.
                if (!TextUtils.isEmpty(level)) {
                    commonParamsBuilder.addExtra("level", level);
                }
                PacManReporter.report(new ReportPayload(commonParamsBuilder));
            }
        }
        return message;
    }

    public static String stripAnchorTags(String text) {
        if (text != null) {
            // Removes each whole anchor that has an href, including its text; for example, "see <a
            // href="x">here</a>." becomes "see .". A null input is returned as null.
            Matcher matcher = Pattern.compile("<a\\b[^>]+\\bhref=\"([^\"]*)\"[^>]*>([\\s\\S]*?)</a>").matcher(text);
            if (matcher.find()) {
                text = matcher.replaceAll("");
            }
        }
        return text;
    }
}
