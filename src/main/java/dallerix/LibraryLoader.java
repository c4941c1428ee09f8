package dallerix;

/**
 * A way of finding a native library to load.
 */
public interface LibraryLoader {
}
