/*
 * Field annotation retained at runtime so a binder can read it by reflection. Every attribute has
 * a default: -1 for value, empty text or array for the others, and false for setTag.
 */
package com.netease.loginapi.qrcode.widget.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field ViewFinder binds: the view's id, the value shown in it ("path.to.value[@format]"), the
 * listeners set on it (names of other fields' listenerName, or "this"), whether the holder becomes
 * its tag, and the name under which this field serves as a listener.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewAttrs {
    int value() default -1;

    String variable() default "";

    String[] listeners() default {};

    boolean setTag() default false;

    String listenerName() default "";
}
