/*
 * Keeps the offline-package configuration in a process-wide singleton and loads it from the
 * server. requestConfig fetches the package list on a download pool thread. It then starts one
 * download-and-unzip per package that has a zip URL, handing each a ZipResCallback together with
 * the parsed config. writeCache, under the instance lock, stores a ConfigData, passes it to
 * OffLineResManager and then to the web engine when one is set.
 */
package app.offline;

import android.text.TextUtils;

import app.webview.WebPageHost;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.sdk.offline.OffLineResManager;
import com.netease.sdk.offline.config.bean.ConfigData;
import com.netease.sdk.offline.config.bean.ConfigDataItem;
import com.netease.sdk.utils.DownloadAndZipResUtil;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import download.DownloadThreadPool;
import resource.ZipResCallback;
import util.JsonUtils;
import webcore.EngineManager;

import logging.Logger2;

public final class OfflineConfigManager {
    public static OfflineConfigManager instance;
    public ConfigData configData;

    /**
     * Lazily creates the singleton, and the second check inside the class lock stops two racing
     * threads from each building one.
     */
    public static OfflineConfigManager getInstance() {
        if (instance == null) {
            synchronized (OfflineConfigManager.class) {
                if (instance == null) {
                    instance = new OfflineConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent writes apply in full one after another. The log records how
     * many milliseconds the update took.
     */
    public final synchronized void writeCache(ConfigData data) {
        long currentTimeMillis = System.currentTimeMillis();
        configData = data;
        OffLineResManager.getInstance().updateConfig(configData);
        WebPageHost engine = EngineManager.engine;
        // A missing engine is only logged, and the config is still stored and given to
        // OffLineResManager.
        if (engine == null) {
            Logger2.error("NEWebCore", "NEEngine is null!");
        } else {
            engine.onResult(data);
        }
        Logger2.info("NEServerConfig", "write to cache " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
    }

    /**
     * With offline packages enabled, fetches the package list (EngineManager.offlineListUrl, the
     * app's envelope {code, data, message}) off the main thread. Each package's zip is downloaded,
     * checked against its md5 and unpacked into the H5 cache; then its pages are served from there.
     */
    public final void requestConfig() {
        final EngineManager manager = EngineManager.getInstance();
        if (!manager.offlineEnabled || TextUtils.isEmpty(manager.offlineListUrl)) {
            return;
        }
        DownloadThreadPool.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(manager.offlineListUrl).openConnection();
                    // Both the connect and the read time out after 60 seconds (60 * 1000 ms). A
                    // timeout throws and ends in the catch below.
                    conn.setConnectTimeout(60 * 1000);
                    conn.setReadTimeout(60 * 1000);
                    JsonElement envelope;
                    try (Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                        envelope = JsonParser.parseReader(reader);
                    }
                    // Only the envelope's data member is parsed into ConfigData, by serializing it
                    // back to text. A missing data member throws and is logged below.
                    ConfigData data = JsonUtils.fromJson(envelope.getAsJsonObject().get("data").toString(), ConfigData.class);
                    if (data == null) {
                        return;
                    }
                    for (ConfigDataItem item : data.getOffLines().values()) {
                        // Packages without a zip URL are skipped. Every other package gets its own
                        // bean holding the URL, the expected md5 and the cache root directory.
                        if (TextUtils.isEmpty(item.getZipUrl())) {
                            continue;
                        }
                        DownloadAndZipResUtil.ZipResBean bean = new DownloadAndZipResUtil.ZipResBean();
                        bean.downloadUrl = item.getZipUrl();
                        bean.newMd5 = item.getMd5();
                        bean.resRootDir = manager.cachePath;
                        DownloadAndZipResUtil.downloadAndUnzip(bean, new ZipResCallback(bean, data, item));
                    }
                } catch (Exception e) {
                    // Any failure in fetching, parsing or starting downloads is logged with the
                    // list URL and otherwise dropped.
                    Logger2.error("NEServerConfig", "offline list " + manager.offlineListUrl + ": " + e);
                }
            }
        });
    }
}
