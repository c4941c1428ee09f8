/*
 * Checked exception that wraps the cause of a failed parameter conversion.
 */
package com.netease.urs.android.http.utils.parameter;

public class ParameterSerializeException extends Exception {
    public ParameterSerializeException(Throwable cause) {
        super(cause);
    }
}
