/*
 * Prints the pairs built from a fresh TestVO, a manual way to check what parameterize produces.
 */
package com.netease.urs.android.http.utils.parameter.test;

import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;

import java.util.List;

class TestMain {

    public TestMain() {}

    public static void main(String[] args) throws Exception {
        List<NameValuePair> list = ParameterUtils.parameterize(new TestVO());
        System.out.println(list);

    }

}
