/*
 * Static pass-through that formats a log message with DebugLog.formatMessage.
 */
package logformat;

import com.netease.epay.sdk.base.util.DebugLog;

/** Log text with the calling place in front. */
public final class StringWrapper {
    public static String wrap(String msg) {
        return DebugLog.formatMessage(msg);
    }
}
