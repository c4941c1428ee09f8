/*
 * Keeps licence details for face detection and OCR scanning and exposes each detail field through
 * getters that tolerate a missing detail. The two details are private and have no setter in this
 * class.
 */
package app.config;

/**
 * 信息维护
 */
public final class LicenceHolder {

    public static final String cmd_face = "face";
    public static final String cmd_ocr = "ocr";
    private LicenceDetail faceDetectLicenceInfo;
    private LicenceDetail ocrScanLicenceInfo;

    /**
     * Each getter returns null when its detail object is absent, so a caller cannot tell a missing
     * detail from a detail whose field is null.
     */
    public String getFaceLicenseHash() {
        return faceDetectLicenceInfo != null ? faceDetectLicenceInfo.licenseHash : null;
    }

    public String getFaceLicenceTime() {
        return faceDetectLicenceInfo != null ? faceDetectLicenceInfo.licenceTime : null;
    }

    public String getFaceLicenceDownloadUrl() {
        return faceDetectLicenceInfo != null ? faceDetectLicenceInfo.licenceDownloadUrl : null;
    }

    public String getOcrLicenseHash() {
        return ocrScanLicenceInfo != null ? ocrScanLicenceInfo.licenseHash : null;
    }

    public String getOcrLicenceTime() {
        return ocrScanLicenceInfo != null ? ocrScanLicenceInfo.licenceTime : null;
    }

    public String getOcrLicenceDownloadUrl() {
        return ocrScanLicenceInfo != null ? ocrScanLicenceInfo.licenceDownloadUrl : null;
    }


    public static final class LicenceDetail {
        public String licenseHash;         // 校验hash
        public String licenceDownloadUrl; // 授权文件下载地址
        public String licenceTime;        // 授权文件时间
    }
}
