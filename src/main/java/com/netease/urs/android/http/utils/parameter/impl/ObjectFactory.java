/*
 * isMyJob returns true for every field and type, so this factory accepts anything it is asked
 * about.
 */
package com.netease.urs.android.http.utils.parameter.impl;

import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.parameter.NameValueFactory;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;

import java.lang.reflect.Field;
import java.util.List;

/** The default rule: one pair with the value's text ("" for null). */
public class ObjectFactory implements NameValueFactory {
    @Override
    public boolean isMyJob(Field field, Class<?> type) {
        return true;
    }

    @Override
    public void appendNameValuePair(Field field, String name, Object value, List<NameValuePair> params) {
        // Value 42 gives the pair (name, "42") and null gives (name, ""); the pair comes from the
        // creator that ParameterUtils supplies.
        params.add(ParameterUtils.getNameValueCreator().create(name, value == null ? "" : value.toString()));
    }
}
