/*
 * Expands an array field into one pair per element, each named with "[]" appended; for example, a
 * field tags holding {1, 2} yields tags[]=1 and tags[]=2.
 */
package com.netease.urs.android.http.utils.parameter.impl;

import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.parameter.NameValueFactory;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

public class ArrayNameValueFactory implements NameValueFactory {

    @Override
    public boolean isMyJob(Field field, Class<?> type) {
        // Accepts primitive and object arrays alike, because java.lang.reflect.Array reads both.
        if (type.isArray())
            return true;
        return false;

    }

    @Override
    public void appendNameValuePair(Field field, String name, Object value, List<NameValuePair> params) {
        // A null value gets here only when null values are requested, and produces a single pair
        // with an empty value.
        if (null == value) {
            params.add(ParameterUtils.getNameValueCreator().create(name + "[]", ""));
        } else {
            // An empty array adds no pairs at all.
            int len = Array.getLength(value);
            for (int i = 0; i < len; i++) {
                params.add(ParameterUtils.getNameValueCreator().create(name + "[]", Array.get(value, i).toString()));
            }
        }
    }
}
