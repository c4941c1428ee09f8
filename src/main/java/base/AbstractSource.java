/*
 * Double-checked lazy holder: the first get() calls the delegate under the lock, and later calls
 * read the kept value without locking.
 */
package base;

import source.Source;

/**
 * A lazy value: the delegate is asked once, on the first get(), and its value is kept.
 */
public abstract class AbstractSource<T> {
    private final Source<T> delegate;
    private volatile boolean done;
    private T value;

    protected AbstractSource(Source<T> delegate) {
        this.delegate = delegate;
    }

    public T get() {
        if (!done) {
            synchronized (this) {
                if (!done) {
                    value = delegate.call();
                    // done is set after value and is volatile, so a reader that sees true also
                    // sees the value. A null result is kept too. A delegate that throws leaves
                    // done false, so the next get() tries again.
                    done = true;
                }
            }
        }
        return value;
    }
}
