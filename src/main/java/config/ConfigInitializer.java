package config;

import web.client.IntentUrlHandler;

/**
 * Loaded by name from ConfigManager.init, so it needs a public no-argument constructor.
 */
public interface ConfigInitializer {
    IntentUrlHandler init();
}
