package ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Short toasts of the payment SDK. */
public final class ToastUtil {
    /** Set in the pre-release environment (RegisterActivity). */
    public static boolean isDebug;

    public static void show(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
