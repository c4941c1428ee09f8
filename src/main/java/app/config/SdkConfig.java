/*
 * Plain holder of server-answered SDK settings: a service phone, several URLs and two feature
 * flags.
 */
package app.config;

/** The SDK settings the server answers (SdkConfigCallback copies them into the SDK's statics). */
public final class SdkConfig {
    public String serviceMobile;
    public boolean defaultChooseSignAgreement;
    public String helpMainUrl;
    public String sentryURL;
    public String appDownloadUrl;
    public boolean isOpenSTOcr;
}
