/*
 * Runtime-retained annotation for classes and other types, carrying one string value that defaults
 * to empty.
 */
package meta.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeAlias {

    String value() default "";
}
