package app.model;

/**
 * Provides an ItemConfig.
 */
public interface ConfigProvider {
    /**
     * @return ItemConfig object
     */
    ItemConfig getConfig();
}
