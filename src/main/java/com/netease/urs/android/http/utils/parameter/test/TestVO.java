/*
 * Returning false from addNullValue means that fields holding null are left out rather than sent
 * empty.
 */
package com.netease.urs.android.http.utils.parameter.test;

import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

/**
 * The value object TestMain parameterizes: it declares no fields of its own, so only null handling is set.
 */
class TestVO implements Parameterizable {
    @Override
    public boolean addNullValue() {
        return false;
    }
}
