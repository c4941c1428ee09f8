// Stand-in for the OAID helper around the MSA OAID SDK (oaid.OaidHelper), which is not served.
// It keeps the caller-visible shape (cache, pending callbacks, one request at a time, timeout task);
// in the SDK's place it asks the tree's vendor providers (app/identifier): the first one the device
// supports, else the unsupported fallback, which finds nothing. A found OAID is cached.
package oaid;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.identifier.GmsIdProvider;
import app.identifier.UnsupportedIdProvider;
import app.identifier.VivoIdProvider;
import app.identifier.XiaomiIdProvider;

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

    /** Stand-in for the MSA SDK entry (MdidSdkHelper): the first supported vendor provider answers. */
    public static final class MdidSdkHelper {
        public void requestOaid(Context context, OaidCallback callback) {
            OaidProvider[] providers = {
                    new XiaomiIdProvider(context), new VivoIdProvider(context), new GmsIdProvider(context)};
            for (OaidProvider provider : providers) {
                if (provider.isSupported()) {
                    provider.getOaid(callback);
                    return;
                }
            }
            new UnsupportedIdProvider().getOaid(callback);
        }
    }

    /** Asks the providers and waits for their answer (at most the app's 5 s timeout); caches what is found. */
    String queryOaid(Context context) {
        String[] result = {""};
        CountDownLatch latch = new CountDownLatch(1);
        sdkHelper.requestOaid(context, new OaidCallback(result, latch));
        try {
            latch.await(5000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String found = result[0];
        if (!TextUtils.isEmpty(found)) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_OAID, found).apply();
        }
        return found;
    }

    public String readCachedOaid() {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_OAID, "");
    }

    /** Asks the providers for the OAID on the helper's thread; the answer is cached and handed to the callback. */
    public void requestOaid(Context context, InfoCallback callback) {
        final Context appContext = context.getApplicationContext();
        executor.submit(() -> {
            String found = queryOaid(appContext);
            if (callback != null) {
                deliver(found, callback);
            }
        });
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
            oaid = readCachedOaid();
            if (TextUtils.isEmpty(oaid)) {
                oaid = queryOaid(context);
            }
            finish(oaid);
        }
    }
}
