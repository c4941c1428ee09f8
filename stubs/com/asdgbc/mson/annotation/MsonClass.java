package com.asdgbc.mson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for the Mson JSON-binding library's class marker (not served): marks a bean that
 * MsonUtil reads; it carries nothing.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface MsonClass {
}
