/*
 * Subclass of ContextHolder that only passes its context to the parent constructor.
 */
package app.cardpay;

import android.content.Context;

public final class AddCardPage extends ContextHolder {
    public AddCardPage(Context context) {
        super(context);
    }
}
