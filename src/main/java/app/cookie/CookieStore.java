/*
 * Writes Set-Cookie header strings into the WebView CookieManager and flushes them. The manager
 * field is filled on first use, either here or by CookieJarImpl, which also reads cookies through
 * it. SyncHolder wraps a main-thread Handler that runs a CookieSyncManager sync when it receives
 * message 1.
 */
package app.cookie;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.Nullable;

import com.netease.epay.sdk.base.util.EpayLog;

import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CookieStore {
    public final SyncHolder syncHolder = new SyncHolder();
    @Nullable
    public CookieManager manager;

    public final void saveCookies(URI uri, Map<String, List<String>> map) {
        String url = uri.toString();
        Iterator<Map.Entry<String, List<String>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            String key = entry.getKey();
            // Header names are matched case-insensitively, and null keys and any other entries are
            // ignored.
            if (key != null && (key.equalsIgnoreCase("Set-cookie") || key.equalsIgnoreCase("Set-cookie2"))) {
                Iterator<String> it2 = entry.getValue().iterator();
                while (it2.hasNext()) {
                    String cookie = it2.next();
                    if (this.manager == null) {
                        this.manager = CookieManager.getInstance();
                    }
                    // Each string is set for the full URL with no completion callback.
                    this.manager.setCookie(url, cookie, null);
                }
                if (this.manager == null) {
                    this.manager = CookieManager.getInstance();
                }
                // Flushes once per matching entry, after all of its values are set, rather than
                // waiting for the manager's own schedule.
                this.manager.flush();
            }
        }
    }

    public final class SyncHolder {
        public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public final boolean handleMessage(Message message) {
                if (message.what != 1) {
                    return false;
                }
                // Removing queued copies of message 1 makes several pending requests collapse into
                // one sync. A failure is logged and still counts as handled.
                SyncHolder.this.handler.removeMessages(1);
                try {
                    CookieSyncManager.getInstance().sync();
                    return true;
                } catch (Exception e) {
                    EpayLog.error("EP0135", e);
                    return true;
                }
            }
        });
    }
}
