/*
 * Builds a native-to-page message through setters only: a named call sets name, callbackId and
 * params, while a reply sets responseId and a ResultBean. ResultBean keeps success data apart from
 * errorData, errorMsg and errorDesc, and the message fields are read back when it is written to
 * JSON. Nothing here enforces which set of fields a message fills.
 */
package com.netease.sdk.web.scheme.model;

import com.netease.sdk.idInterface.IPatchBean;

/**
 * A message from native to the page (handleMessageFromNative): a named call with params, or the
 * result of a page call (responseId + result).
 */
public class NEResponseMessage<T> implements IPatchBean {
    private String name;
    private String callbackId;
    /**
     * Typed by T, so each call can carry its own params bean.
     */
    private T params;
    private String responseId;
    private ResultBean result;

    /**
     * data and the three error fields are independent; a sender may fill either side, and nothing
     * stops it from filling both.
     */
    public static class ResultBean implements IPatchBean {
        private Object data;
        private Object errorData;
        private String errorMsg;
        private String errorDesc;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public Object getErrorData() {
            return errorData;
        }

        public void setErrorData(Object errorData) {
            this.errorData = errorData;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getErrorDesc() {
            return errorDesc;
        }

        public void setErrorDesc(String errorDesc) {
            this.errorDesc = errorDesc;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setParams(T params) {
        this.params = params;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
