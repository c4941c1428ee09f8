/*
 * Shows a short toast, centred on screen, for a string resource, and does nothing for a null
 * context or a zero resource id.
 */
package ui.display;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtils {
    public static void showToast(Context context, int resId) {
        if (context == null || resId == 0) {
            return;
        }
        Toast et = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        et.setGravity(Gravity.CENTER, 0, 0);
        et.show();
    }
}
