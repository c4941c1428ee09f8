/*
 * Groups SDK-wide settings: service and help links, OCR and agreement default flags, and the
 * general agreement info from the face module's FaceConfig.
 */
package app.config;

import com.netease.epay.sdk.face.model.FaceConfig.AgreementInfo;

public final class SdkSettings {

    public String sentryURL;
    public String appDownloadUrl;
    public boolean isOpenSTOcr;
    public String onlineCustomerServiceUrl;
    public String helpMainUrl;
    public String serviceMobile;
    public boolean defaultChoosePreAuthAgreement;
    public boolean defaultChooseSignAgreement;
    public AgreementInfo generalAgreementInfos;

}
