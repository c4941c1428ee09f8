/*
 * Kept at run time so reflection can read it from a field; both names default to "" and
 * valueToJson defaults to false, so values go as text unless it is set.
 */
package com.netease.urs.android.http.utils.parameter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The request name of a field (value or paramName), or its value sent as JSON. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Parameter {
    String value() default "";

    String paramName() default "";

    boolean valueToJson() default false;
}
