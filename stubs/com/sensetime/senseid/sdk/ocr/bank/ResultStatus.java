// Stand-in for SenseTime SenseID's bank-card OCR failure status (not served).
package com.sensetime.senseid.sdk.ocr.bank;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

public final class ResultStatus {
    private final ResultCode resultCode;

    public ResultStatus(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }
}
