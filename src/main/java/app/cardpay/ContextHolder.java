package app.cardpay;

import android.content.Context;

public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        // Stores the application context, not the caller's, so no activity is retained here.
        this.context = context.getApplicationContext();
    }

}
