// Stand-in for SenseTime SenseID's OCR result codes (not served): the codes the scan page names.
package com.sensetime.senseid.sdk.ocr.common.type;

public enum ResultCode {
    STID_E_TIMEOUT,
    STID_E_DETECT_FAIL,
    STID_E_SERVER_ACCESS,
    STID_E_SERVER_DETECT_FAIL,
    STID_E_SERVER_TIMEOUT
}
