package app.config;

import model.GeneralAgreementInfo;

/**
 * Plain holder with no defaults set: strings start null, booleans false and generalAgreementInfos
 * null.
 */
public final class SdkSettings {

    public String sentryURL;
    public String appDownloadUrl;
    public boolean isOpenSTOcr;
    public String onlineCustomerServiceUrl;
    public String helpMainUrl;
    public String serviceMobile;
    public boolean defaultChoosePreAuthAgreement;
    public boolean defaultChooseSignAgreement;
    public GeneralAgreementInfo generalAgreementInfos;

}
