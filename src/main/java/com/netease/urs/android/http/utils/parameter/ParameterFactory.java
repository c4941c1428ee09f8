/*
 * work receives the field, its request name and its value, and returns the text to send.
 */
package com.netease.urs.android.http.utils.parameter;

import java.lang.reflect.Field;

/** A parameter object that gives the value of some of its own fields (null: the default rule). */
public interface ParameterFactory {
    String work(Field field, String name, Object value);
}
