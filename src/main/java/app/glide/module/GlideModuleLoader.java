/*
 * Creates a GlideModule from a fully qualified class name by reflection, using the class's
 * no-argument constructor and returning a new instance on every call. A missing class becomes
 * IllegalArgumentException. Any reflective failure to construct, and a class that is not a
 * GlideModule, become RuntimeException.
 */
package app.glide.module;

import com.bumptech.glide.module.GlideModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 从 Class 初始化一个{@link GlideModule}实例，并不缓存。
 */
@Deprecated
public final class GlideModuleLoader {

    /**
     * 通过类名称，利用无参数反射方法生成一个{@link GlideModule}实例。
     *
     * @throws IllegalArgumentException 找不到给定名称的类。
     */
    public static GlideModule instantiate(String className) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        Object module;
        try {
            // getDeclaredConstructor also finds non-public constructors, but without setAccessible
            // a private one fails with IllegalAccessException.
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            module = constructor.newInstance();
        } catch (InstantiationException e) {
            throwInstantiationError(clazz, e);
            // throwInstantiationError always throws, so these returns are never reached; they end
            // each catch branch so module is definitely assigned after the try.
            return null;
        } catch (IllegalAccessException e) {
            throwInstantiationError(clazz, e);
            return null;
        } catch (NoSuchMethodException e) {
            throwInstantiationError(clazz, e);
            return null;
        } catch (InvocationTargetException e) {
            throwInstantiationError(clazz, e);
            return null;
        }

        // newInstance never returns null, so this rejects a class that exists but does not
        // implement GlideModule.
        if (!(module instanceof GlideModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
        }

        return (GlideModule) module;
    }

    /**
     * Always throws, naming the class and keeping the reflective exception as the cause.
     */
    public static void throwInstantiationError(Class<?> clazz, ReflectiveOperationException e) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz,
                e);
    }
}
