/*
 * Process-wide registry of offline web packages. updateConfig rebuilds the host lists, per-URL
 * resource directories, nav bar buttons and pre-request API lists from a ConfigData, and the
 * lookup methods answer from those collections. findResourcePath maps a URL to a local index.html
 * or asset file, while isOfflineUrl and isReportUrl test URLs against the two host lists.
 * LoadUrlReceiver turns a load-URL broadcast into a PreloadUrlTask, which reads preRequestMap and
 * buttonsMap and fills preRequestTasks.
 */
package com.netease.sdk.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.sdk.h5default.bean.SetNavBar;
import com.netease.sdk.offline.config.bean.ConfigData;
import com.netease.sdk.offline.config.bean.ConfigDataItem;
import com.netease.sdk.offline.config.bean.PreRequestApi;
import com.netease.sdk.offline.pretask.PreRequestTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger2;
import task.TaskDispatcher;

/**
 * 离线资源管理
 */
public final class OffLineResManager {

    /**
     * HTML uses the page lookup by URL key; JS and CSS both use the host-based file lookup.
     */
    public enum ResourceType {
        JS,
        CSS,
        HTML,
    }

    /**
     * 保存离线资源的主机列表
     */
    public final CopyOnWriteArrayList<String> hosts;

    /**
     * Host fragments that isReportUrl matches anywhere in a URL, whereas entries in hosts must be
     * a prefix of the URL.
     */
    public final CopyOnWriteArrayList<String> reportHosts;

    /**
     * 保存资源的绝对路径
     */
    public final HashMap<String, String> resPaths;

    /**
     * 保存按钮导航栏
     */
    public final HashMap<String, SetNavBar.Buttons> buttonsMap;

    /**
     * key 是页面Url 值是 PreRequestApi列表
     */
    public final HashMap<String, List<PreRequestApi>> preRequestMap;

    /**
     * 页面和PreRequestTask 的对应
     */
    public final HashMap<String, List<PreRequestTask>> preRequestTasks;

    public final OffLineResHelper helper;

    /**
     * Created on the first getInstance call; the second null check inside the class lock means
     * concurrent first calls assign it only once.
     */
    public static OffLineResManager instance = null;

    public OffLineResManager() {
        hosts = new CopyOnWriteArrayList<>();
        reportHosts = new CopyOnWriteArrayList<>();
        resPaths = new HashMap<>();
        buttonsMap = new HashMap<>();
        preRequestMap = new HashMap<>();
        preRequestTasks = new HashMap<>();
        helper = new OffLineResHelper();
    }

    public static OffLineResManager getInstance() {
        if (instance == null) {
            synchronized (OffLineResManager.class) {
                if (instance == null) {
                    instance = new OffLineResManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据 Url 查找对应的离线资源本地路径，找不到时返回空字符串
     */
    public final String findResourcePath(String url, ResourceType resType) {
        // The exact URL key is tried first, then the first key the url contains, in HashMap order,
        // so when several keys match, which one wins is unspecified. The result is that
        // directory's index.html, or "" when no key matches or the file does not exist.
        if (resType == ResourceType.HTML) {
            String resPath = resPaths.get(url);
            // 首先取相等
            if (TextUtils.isEmpty(resPath)) {
                // url 是否是离线资源的子页面
                for (String urlKey : resPaths.keySet()) {
                    if (url.contains(urlKey)) {
                        resPath = resPaths.get(urlKey);
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(resPath)) {
                String indexPath = resPath + File.separator + "index.html";
                if (new File(indexPath).exists()) {
                    return indexPath;
                }
            }
            return "";
        }

        // The first host that prefixes the url is removed, and the remainder is appended to each
        // package directory in turn; for host H and url H + "/js/a.js" the candidate is dir +
        // "/js/a.js". Note that replace removes every occurrence of the host text, not only the
        // prefix.
        for (String resHost : hosts) {
            if (url.startsWith(resHost)) {
                // 去掉host中的地址
                String fileHost = url.replace(resHost, "");
                for (String resPath : resPaths.values()) {
                    String resFilePath = resPath + fileHost;
                    // Candidates whose resolved path leaves the package directory, for example
                    // through "..", are rejected before the existence check.
                    if (isWithinDir(resPath, resFilePath)
                            && new File(resFilePath).exists()) {
                        return resFilePath;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The result
     * is true for the directory itself or anything below it, and the appended separator stops a
     * sibling such as dir + "x" from matching. An IOException counts as outside.
     */
    private static boolean isWithinDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True when url is on one of the offline-package hosts.
     */
    public final boolean isOfflineUrl(String url) {
        // A null or empty url is never offline. Otherwise the result is true as soon as any host
        // is a prefix.
        if (TextUtils.isEmpty(url))
            return false;
        for (String host : hosts) {
            if (url.startsWith(host)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isReportUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        for (String reportHost : reportHosts) {
            if (url.contains(reportHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新配置
     */
    public final ConfigData updateConfig(ConfigData mConfigData) {
        // A null config returns null without clearing anything, so the previous state stays in
        // effect.
        if (mConfigData == null) {
            return null;
        }
        long ms = System.currentTimeMillis();

        // Everything is cleared before the refill, so the state reflects only this config; lookups
        // made between the clear and the refill find nothing.
        hosts.clear();
        resPaths.clear();
        buttonsMap.clear();
        reportHosts.clear();
        preRequestMap.clear();
        preRequestTasks.clear();

        hosts.addAll(mConfigData.getHosts());
        reportHosts.addAll(mConfigData.getReportHosts());
        for (ConfigDataItem configDataItem : mConfigData.getOffLines().values()) {
            // 处理离线路径
            if (configDataItem.getResStatus() != null
                    && !TextUtils.isEmpty(configDataItem.getResStatus().getMd5_1())) {

                for (String url : configDataItem.getUrl()) {
                    // The directory is root dir plus md5_1 joined with no separator;
                    // findResourcePath then adds the separator before index.html or the asset
                    // path.
                    resPaths.put(
                            url,
                            configDataItem.getResStatus().getResRootDir()
                                    + configDataItem.getResStatus().getMd5_1());

                    // 处理导航栏
                    if (configDataItem.getButtons() != null) {
                        buttonsMap.put(url, configDataItem.getButtons());
                    }

                    // 处理预请求, url apilist
                    List<PreRequestApi> apiList = configDataItem.getApiList();
                    if (apiList != null && apiList.size() > 0) {
                        // A URL listed in several items collects all their API lists in one list,
                        // while its resPaths and buttonsMap entries are overwritten by the last
                        // item.
                        List<PreRequestApi> items = preRequestMap.get(url);
                        if (items == null) {
                            items = new ArrayList<>();
                            preRequestMap.put(url, items);
                        }
                        items.addAll(apiList);
                    }
                }
            }
        }
        Logger2.info("OffLineResManager", "部署离线资源 耗费: " + (System.currentTimeMillis() - ms) + " ms");
        return mConfigData;
    }

    /**
     * 接收加载 Url 的广播，预请求接口并预加载导航栏图标
     */
    public static class LoadUrlReceiver extends BroadcastReceiver {
        public static final String LOAD_URL_KEY = "LOAD_URL_KEY";

        public static final String LOAD_URL_ACTION = "com.netease.sdk.web.LOAD_URL_ACTION";

        @Override
        public final void onReceive(Context context, final Intent intent) {

            // Other actions and a missing or empty URL extra are ignored; otherwise a
            // PreloadUrlTask for the URL is submitted to TaskDispatcher and started.
            if (TextUtils.equals(intent.getAction(), LOAD_URL_ACTION)) {
                final String loadUrl = intent.getStringExtra(LOAD_URL_KEY);

                if (TextUtils.isEmpty(loadUrl)) {
                    return;
                }

                TaskDispatcher.getInstance().submit(new PreloadUrlTask(loadUrl)).start();
            }
        }
    }
}
