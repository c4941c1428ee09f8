/*
 * One call, taking a format string and its arguments for debug output.
 */
package dallerix;

/**
 * Debug log of the native library loader; the message is a format string with its arguments.
 */
public interface LoaderLog {
    void debug(String format, Object... args);
}
