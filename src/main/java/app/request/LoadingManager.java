/*
 * Shows and dismisses a per-activity network loading dialog, timing dismissals through a
 * main-looper Handler held by a lazily created singleton. show works out a display delay from
 * LoadingDialogConfig and hands it to showLoading, which either keeps an existing "netLoading"
 * dialog up or posts a new one and queues a dismissal. Every queued dismissal is keyed by the
 * activity's hashCode modulo 10000, the key that showLoading, scheduleRestart and cancel remove.
 */
package app.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.cardpay.StringConcatUtil;
import app.core.LoadingDialogConfig;
import app.core.RecentApiSpeedInfo;
import app.core.UrlMetricsCollector;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.FragmentTracker;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.ShowLoadingTask;
import app.network.NetworkTypeProvider;

import java.util.LinkedHashMap;
import java.util.List;

public final class LoadingManager {
    public static LoadingManager instance;
    public Handler mainHandler;

    public LoadingManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static LoadingManager getInstance() {
        if (instance == null) {
            synchronized (LoadingManager.class) {
                if (instance == null)
                    instance = new LoadingManager();
            }
        }
        return instance;
    }

    /**
     * The configured delay applies only when the URL, the network type and the recent speed data
     * all match; otherwise it stays 0. The checks stop at the first false, so the network type is
     * looked up only for a matching URL.
     */
    public final void show(FragmentActivity activity, String url) {
        long delay = 0;

        LoadingDialogConfig optConfig = LoadingDialogConfig.getInstance();
        if (isUrlMatch(optConfig, url)
                && isNetworkTypeMatch(optConfig, activity)
                && isSlowSpeed(optConfig))
            delay = optConfig.delay;
        showLoading(url, delay, activity);
    }

    public final void showLoading(String topic, long delay, FragmentActivity activity) {
        if (activity == null || activity.getSupportFragmentManager() == null) {
            return;
        }

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        List<Fragment> fragList = activity.getSupportFragmentManager().getFragments();
        boolean contains = false;
        for (int i = 0; fragList != null && i < fragList.size(); i++) {
            if (fragList.get(i) != null && "netLoading".equals(fragList.get(i).getTag())) {
                contains = true;
                break;
            }
        }

        // An existing "netLoading" fragment keeps its dialog: its pending dismissals are removed
        // and nothing new is queued. Otherwise a show task is posted and a dismissal is queued
        // 60000 ms ahead.
        if (contains) {
            mainHandler.removeMessages(activity.hashCode() % 10000);
        } else {
            FragmentTracker.postToMainThread(new ShowLoadingTask(topic, delay, activity));
            scheduleShow(activity, 60000L);
        }

    }

    public final void scheduleRestart(FragmentActivity activity) {
        if (mainHandler != null) {
            // A null activity removes messages keyed 123 and scheduleShow then queues nothing;
            // otherwise pending dismissals are replaced by one 150 ms away.
            mainHandler.removeMessages(activity == null ? 123 : activity.hashCode() % 10000);
        }
        scheduleShow(activity, 150L);
    }

    public final void scheduleShow(FragmentActivity activity, long delay) {
        if (activity == null || activity.getSupportFragmentManager() == null || mainHandler == null)
            return;

        Runnable dismissTask = new Runnable() {
            @Override
            public void run() {
                // Only the 60000 ms dismissal queued by showLoading logs EP01F1_P.
                if (delay == 60000) {
                    EpayLog.error("EP01F1_P", new Throwable());
                }
                JsonUtil.dismissLoading(activity);
            }
        };
        // The Handler runs dismissTask on the main thread; the what key makes it removable, e.g.
        // hashCode 123456 gives 3456 and -123456 gives -3456.
        Message message = Message.obtain(mainHandler, dismissTask);

        //key
        message.what = activity.hashCode() % 10000;

        mainHandler.sendMessageDelayed(message, delay);
    }


    public final void cancel(FragmentActivity activity) {
        if (activity == null || activity.getSupportFragmentManager() == null) {
            return;
        }

        if (mainHandler != null) {
            mainHandler.removeMessages(activity.hashCode() % 10000);
            JsonUtil.dismissLoading(activity);
        }
    }

    private boolean isUrlMatch(LoadingDialogConfig config, String url) {
        boolean isMatch = false;
        // A null or empty whitelist matches nothing; "*" matches every URL, otherwise the URL must
        // equal an entry.
        if (config.urlWhiteList != null && !config.urlWhiteList.isEmpty()) {
            if (config.urlWhiteList.contains("*")) {
                isMatch = true;
            } else {
                isMatch = config.urlWhiteList.contains(url);
            }
        }

        return isMatch;
    }

    private boolean isNetworkTypeMatch(LoadingDialogConfig config, FragmentActivity ctx) {
        boolean isMatch = false;
        // Same rules as isUrlMatch; only without "*" is the network type looked up and its lookup
        // time logged.
        if (config.networkTypes != null && !config.networkTypes.isEmpty()) {
            if (config.networkTypes.contains("*")) {
                isMatch = true;
            } else {
                long time = System.currentTimeMillis();
                String networkType = new NetworkTypeProvider().getNetworkType();
                DebugLog.print(Log.DEBUG, "LoadingOptConfig", StringConcatUtil.concat("isNetworkTypeMatch: networkType = ", networkType, ", cost = ").append(System.currentTimeMillis() - time).toString());
                isMatch = config.networkTypes.contains(networkType);
            }
        }

        return isMatch;
    }

    /**
     * Returns true only when the collector exists, holds at least referenceDataSize entries, and
     * every entry has averageSpeed at least minNetworkSpeed and a createTime within 300000 ms.
     * With referenceDataSize 3 and minNetworkSpeed 100, recent speeds 120, 150 and 90 give false
     * because of the 90.
     */
    private boolean isSlowSpeed(LoadingDialogConfig config) {
        boolean isSlow = false;
        UrlMetricsCollector monitor = HttpClient.monitor;

        if (monitor == null) {
            return false;
        }

        LinkedHashMap<String, RecentApiSpeedInfo> recentApiSpeedInfoList = monitor.cache;
        if (recentApiSpeedInfoList.size() >= config.referenceDataSize) {
            long now = System.currentTimeMillis();
            long minSpeed = config.minNetworkSpeed;

            boolean allFastSpeedInfo = true;

            for (RecentApiSpeedInfo speedInfo : recentApiSpeedInfoList.values()) {
                if (speedInfo.averageSpeed >= minSpeed && now - speedInfo.createTime <= 300000) {// 5 min
                    continue;
                }
                allFastSpeedInfo = false;
                break;
            }

            isSlow = allFastSpeedInfo;
        }
        return isSlow;
    }
}
