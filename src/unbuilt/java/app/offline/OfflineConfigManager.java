package app.offline;

import app.webview.WebPageHost;

import com.netease.sdk.offline.OffLineResManager;
import com.netease.sdk.offline.config.bean.ConfigData;

import engine.EngineManager;

import log.Logger2;

public final class OfflineConfigManager {
    public static OfflineConfigManager instance;
    public ConfigData configData;

    /**
     * Created lazily; the lock is taken only while instance is still null.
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
     * Synchronized so concurrent writes run one at a time, and the elapsed milliseconds are
     * logged. With no engine registered, data is not delivered and an error is logged instead.
     */
    public final synchronized void writeCache(ConfigData data) {
        long currentTimeMillis = System.currentTimeMillis();
        OffLineResManager.getInstance().updateConfig(configData);
        WebPageHost engine = EngineManager.engine;
        if (engine == null) {
            Logger2.error("NEWebCore", "NEEngine is null!");
        } else {
            engine.onResult(data);
        }
        Logger2.info("NEServerConfig", "write to cache " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
    }
}
