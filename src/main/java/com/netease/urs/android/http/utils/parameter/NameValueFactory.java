/*
 * isMyJob decides whether this factory handles a field of a given type; appendNameValuePair adds
 * that field's pairs to params.
 */
package com.netease.urs.android.http.utils.parameter;

import com.netease.urs.android.http.NameValuePair;

import java.lang.reflect.Field;
import java.util.List;

/** Turns one field of a parameter object into name/value pairs. */
public interface NameValueFactory {
    boolean isMyJob(Field field, Class<?> type);

    void appendNameValuePair(Field field, String name, Object value, List<NameValuePair> params);
}
