/*
 * Carries a controller's outcome: a code, a message, the activity the flow ends on and optional
 * data. isSuccess is computed once in the constructor by comparing code with "000000".
 */
package result;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.error.ErrorConstant;

/**
 * Result a controller deals with or exits by: "000000" is success.
 */
public class PayResult {
    public final String code;
    public final String msg;
    public final boolean isSuccess;
    public FragmentActivity activity;
    public Object data;
    public Object obj;

    public PayResult(FragmentActivity activity, String code, String msg) {
        this.activity = activity;
        this.code = code;
        this.msg = msg;
        // Calling equals on the literal keeps a null code from throwing; null or any other code
        // gives false.
        this.isSuccess = "000000".equals(code);
    }

    public PayResult(ErrorConstant.CUSTOM_CODE customCode, FragmentActivity activity) {
        this(activity, customCode.getCode(), customCode.getMsg());
    }

    public PayResult(ErrorConstant.CUSTOM_CODE customCode) {
        // Leaves activity null until the public field is assigned.
        this(customCode, null);
    }
}
