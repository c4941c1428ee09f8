/*
 * An AbstractSource that only hands its delegate Source to the superclass.
 */
package app.wrap;

import source.Source;

import base.AbstractSource;

public final class WrappedTarget<T> extends AbstractSource<T> {
    public WrappedTarget(Source<T> delegate) {
        super(delegate);
    }
}
