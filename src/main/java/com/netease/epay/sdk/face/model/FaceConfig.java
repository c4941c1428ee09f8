/*
 * Holds face-verification settings as plain public fields, with thresholds and timeouts kept as
 * strings. The non-static inner AgreementInfo ties each agreement's title, address and default
 * choice to an enclosing FaceConfig instance.
 */
package com.netease.epay.sdk.face.model;

public final class FaceConfig {

    public String livenessLevel;

    public String checkType;

    public String hackThreshold;

    public String livenessSeq;

    public String detectTimeout;

    public String suggestChannel;

    public boolean isNeedSetShortPwd;

    public AgreementInfo agreementInfo;

    public static final String WEBANK_H5 = "WEBANK";
    public static final String ST = "ST";
    public static final String WEBANK_SDK = "WEBANK_SDK";

    public final class AgreementInfo {

        public String agreementTitle;

        public String agreementAddress;

        public boolean defaultChooseAgreement;
    }

}
