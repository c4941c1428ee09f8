package function;

/**
 * Turns one value into another.
 */
public interface Converter<F, T> {
    T call(F from);
}
