// Stand-in for the OAID helper around the MSA OAID SDK (oaid.OaidHelper), which is not served.
// It keeps the caller-visible shape (cache, pending callbacks, one request at a time, timeout task);
// with no MSA SDK a request finds no OAID and delivers the cached value or "".
package oaid;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import privacy.InfoCallback;

public final class OaidHelper {
    public static final Object lock = new Object();
    private static final String PREFS = "oaid_cache";
    private static final String KEY_OAID = "oaid";

    public static final class Holder {
        public static final OaidHelper instance = new OaidHelper();
    }

    public Context context;
    public String oaid;
    public volatile boolean requesting;
    public final List<InfoCallback> pending = new ArrayList<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable timeoutTask;
    public final MdidSdkHelper sdkHelper = new MdidSdkHelper();

    /** Stand-in for the MSA SDK entry (MdidSdkHelper): the SDK is absent, so every request answers "". */
    public static final class MdidSdkHelper {
        public void requestOaid(Context context, InfoCallback callback) {
            if (callback != null) {
                callback.onInfo("");
            }
        }
    }

    public String readCachedOaid() {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_OAID, "");
    }

    /** Asks the MSA SDK for the OAID; without the SDK nothing is found and nothing is cached. */
    public void requestOaid(Context context, InfoCallback callback) {
        if (callback != null) {
            deliver(readCachedOaid(), callback);
        }
    }

    /** Ends the running request: cancels the timeout and hands the value to every queued callback. */
    public void finish(String value) {
        List<InfoCallback> callbacks;
        synchronized (lock) {
            requesting = false;
            if (timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
                timeoutTask = null;
            }
            callbacks = new ArrayList<>(pending);
            pending.clear();
        }
        for (InfoCallback callback : callbacks) {
            deliver(value, callback);
        }
    }

    private static void deliver(String value, InfoCallback callback) {
        callback.onInfo(TextUtils.isEmpty(value) ? "" : value);
    }

    public final class OaidRequest implements Runnable {
        private final Application application;
        private final InfoCallback callback;

        public OaidRequest(Application application, InfoCallback callback) {
            this.application = application;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (context == null && application != null) {
                context = application.getApplicationContext();
            }
            // No MSA SDK: the only OAID there can be is a cached one.
            oaid = readCachedOaid();
            finish(oaid);
        }
    }
}
