/*
 * Holds one outcome as a result code, a message and an arbitrary data object. The three-argument
 * constructor fills all three fields, while the empty constructor leaves them null. The accessors
 * are native, and the fields are protected so that subclasses can read them directly.
 */
package com.sensetime.senseid.sdk.liveness.interactive;

import androidx.annotation.Keep;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

/**
 * Status of a result.
 *
 */
@Keep
public class ResultStatus {

    protected ResultCode mResultCode;

    protected String mMessage;

    protected Object mData;

    public ResultStatus(ResultCode resultCode, String message, Object data) {
        mResultCode = resultCode;
        mMessage = message;
        mData = data;
    }

    public ResultStatus() {}

    public native ResultCode getResultCode();

    public native void setResultCode(ResultCode resultCode);

    public native String getMessage();

    public native void setMessage(String message);

    public native Object getData();

    public native void setData(Object data);

}
