/*
 * Static helpers: show pops a short toast, and the report overloads write an info line or a
 * warning under the tag EpaySdk.
 */
package ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/** Short toasts of the payment SDK. */
public final class ToastUtil {
    /** Set in the pre-release environment (RegisterActivity). */
    public static boolean isDebug;
    /** The SDK's side of the OCR pages (set by BankCardResultActivity before a scan). */
    public static channel.ChannelRequest channelRequest;

    public static void show(Context context, String msg) {
        // A null context, or a null or empty message, shows nothing.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Logs a step of the SDK's own work (the OAID readers' results). */
    public static void report(String msg) {
        Log.i("EpaySdk", msg);
    }

    public static void report(Throwable throwable) {
        // Log.w with only a throwable logs it together with its stack trace.
        Log.w("EpaySdk", throwable);
    }
}
