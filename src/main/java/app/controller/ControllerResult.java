/*
 * Carries a result code and message, with isSuccess fixed at construction, plus an optional
 * activity, payload object and extra JSON parameters for a Controller to act on.
 */
package app.controller;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import result.PayResult;

public final class ControllerResult {
    public final String code;
    public final String msg;
    public final boolean isSuccess;
    public FragmentActivity activity;
    public Object obj;
    public JSONObject otherParams;

    public ControllerResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
        // Only the exact code 000000 counts as success; a null code gives false rather than an
        // exception.
        isSuccess = "000000".equals(code);
    }

    public ControllerResult(String code, String msg, JSONObject otherParams, FragmentActivity activity) {
        this(code, msg);
        this.activity = activity;
        this.otherParams = otherParams;
    }

    /**
     * Copies code, message, activity and payload from a PayResult, while otherParams stays null.
     */
    public ControllerResult(PayResult result) {
        this(result.code, result.msg);
        this.activity = result.activity;
        this.obj = result.obj;
    }

    @Override
    public String toString() {
        return "ControllerResult{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", isSuccess=" + isSuccess +
                ", activity=" + activity +
                ", otherParams=" + otherParams +
                ", obj=" + obj +
                '}';
    }
}
