package com.netease.urs.android.http.utils.parameter.library;

/** An object whose fields are sent as request parameters (ParameterUtils.parameterize). */
public interface Parameterizable {
    /** Whether fields holding null are sent (empty) too. */
    boolean addNullValue();
}
