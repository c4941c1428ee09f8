/*
 * Maps each ResultCode to its own int through its ordinal, so the first constant gives 3002 and
 * the third gives 3004. Reordering the enum shifts every code.
 */
package ocr;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

/**
 * The scan page's result code for an OCR failure: 3002 plus the code's place in ResultCode
 * (3001 is the page's own "no card info").
 */
public final class BankCardResultMapper {
    public static int codeOf(ResultCode resultCode) {
        return 3002 + resultCode.ordinal();
    }
}
