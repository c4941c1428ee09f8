/*
 * A single-method function type taking and returning untyped objects.
 */
package app.func;

/**
 * Maps one value to another.
 */
public interface Mapper {
    Object call(Object arg);
}
