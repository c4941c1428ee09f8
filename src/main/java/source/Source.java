/*
 * One-method interface: call returns a T, so a lambda can implement it.
 */
package source;

/**
 * Supplies a value when asked.
 */
public interface Source<T> {
    T call();
}
