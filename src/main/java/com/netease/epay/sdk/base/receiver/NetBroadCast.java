/*
 * Watches connectivity broadcasts and, when the network SSID differs from the last one seen,
 * re-registers the security service in the shared service container and reloads its info on a
 * background executor. The last SSID is kept in a static field, so it is shared by every receiver
 * instance and survives re-creation of the receiver.
 */
package com.netease.epay.sdk.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.netease.epay.sdk.base.api.MobsecHandler;
import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.NetworkUtil2;
import com.netease.epay.sdk.base.util.TaskExecutor;

import service.MobsecService;
import service.ServiceContainer;

public class NetBroadCast extends BroadcastReceiver {

    public static NetBroadCast instance;
    public static Context appContext;
    public static String lastSsid;

    @Override
    final public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            String currentSsid = NetworkUtil2.getSsid(context);
            // A null SSID is ignored and does not reset lastSsid, so dropping off the network and
            // rejoining the same one triggers no reload.
            if (currentSsid != null && !currentSsid.equals(lastSsid)) {
                DebugLog.log("epaysdk ssid changed:" + currentSsid);
                lastSsid = currentSsid;
                // The register-then-load work runs on the executor rather than on the broadcast
                // thread that calls onReceive.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // 网络变化后重新注册安全服务并刷新信息
                        ServiceContainer serviceContainer = ServiceContainer.Holder.INSTANCE;
                        serviceContainer.register(MobsecService.class, MobsecHandler.getInstance(context));
                        serviceContainer.get(MobsecService.class).loadSecInfo();
                    }
                });
            }
        }
    }

}
