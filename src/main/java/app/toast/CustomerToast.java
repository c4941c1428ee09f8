/*
 * Wraps an Android Toast built by make; with a null context no Toast is made and the wrapper holds
 * null.
 */
package app.toast;

import android.content.Context;
import android.widget.Toast;

/** A toast of the SDK's pages; none without a page. */
public final class CustomerToast {
    public final Object toast;

    public CustomerToast(Object toast) {
        this.toast = toast;
    }

    public static CustomerToast make(Context context, String text, boolean longDuration) {
        // longDuration true picks LENGTH_LONG and false picks LENGTH_SHORT; the toast is only
        // built here, not shown.
        return new CustomerToast(context == null ? null : Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }
}
