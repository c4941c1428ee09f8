/*
 * Builds one error report for a product with chained put calls, then passes it to
 * SdkErrorTraceLogger. The report uses that product's config, the status, the fail reason, and a
 * message made of the hint, the fields and any extra.
 */
package com.netease.loginapi;

import com.netease.loginapi.util.SdkErrorTraceLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/** One error report of a product's SDK: status, reason, hint and fields, traced by SdkErrorTraceLogger. */
public class ErrorLog {
    public Integer status;
    public String failReason;
    public String hint;
    private final String product;
    /**
     * LinkedHashMap keeps the fields in the order they were put, which is the order the message
     * shows.
     */
    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    private ErrorLog(String product) {
        this.product = product;
    }

    public static ErrorLog forProduct(String product) {
        return new ErrorLog(product);
    }

    public ErrorLog put(String name, Object value) {
        fields.put(name, value);
        return this;
    }

    public void report(Object extra) {
        NEConfig config = SDKManager.obtain(product).getConfig();
        // For example, hint "login" with put("code", 3) and extra "x" gives "login {code=3} x". A
        // null status is sent as 0.
        SdkErrorTraceLogger.log(config, hint + " " + fields + (extra == null ? "" : " " + extra),
                status == null ? 0 : status, failReason);
    }
}
