// Stand-in for SenseTime SenseID's bank-card OCR listener (not served); only the callbacks the scan page implements.
package com.sensetime.senseid.sdk.ocr.bank;

public interface OnBankCardScanListener {
    void onFailure(ResultStatus resultStatus, CloudInfo cloudInfo);

    void onOnlineCheckBegin();

    void onSuccess(BankCardInfo bankCardInfo, CloudInfo cloudInfo);
}
