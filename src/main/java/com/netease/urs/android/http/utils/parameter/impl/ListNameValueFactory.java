/*
 * Expands a Collection field into one pair per element, each named with "[]" appended; for
 * example, a list ids holding "a" and "b" yields ids[]=a and ids[]=b.
 */
package com.netease.urs.android.http.utils.parameter.impl;

import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.parameter.NameValueFactory;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

public class ListNameValueFactory implements NameValueFactory {

    @Override
    public boolean isMyJob(Field field, Class<?> type) {
        // Any Collection subtype qualifies, including sets and queues, not only List.
        if (Collection.class.isAssignableFrom(type))
            return true;
        return false;
    }

    @Override
    public void appendNameValuePair(Field field, String name, Object value, List<NameValuePair> params) {
        if (null == value) {
            // A null value gets here only when null values are requested, and produces one pair
            // with an empty value.
            params.add(ParameterUtils.getNameValueCreator().create(name + "[]", ""));
        } else {
            Collection<Object> c = (Collection<Object>)value;
            // Pairs follow the collection's iteration order; an empty collection adds nothing.
            for (Object obj : c) {
                params.add(ParameterUtils.getNameValueCreator().create(name + "[]", obj.toString()));
            }
        }
    }
}
