package app.payment.model;

/**
 * 网银 H5 地址配置。
 */
public final class EbankH5Config {
    /**
     * Online-banking H5 page address as a plain string; nothing here validates it.
     */
    public String h5EbankUrl;
}
