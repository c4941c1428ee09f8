package app.cardpay;

import android.content.Context;

public class ContextHolder {
    public final Context context;

    /** The application context the SDK was started with (Epay keeps it in NetBroadCast.appContext). */
    public static ContextHolder getInstance() {
        return new ContextHolder(com.netease.epay.sdk.base.receiver.NetBroadCast.appContext);
    }

    public Context getContext() {
        return context;
    }

    public ContextHolder(Context context) {
        // Stores the application context, not the caller's, so no activity is retained here.
        this.context = context.getApplicationContext();
    }

}
