package app.common;

import java.util.function.Function;

import app.func.Mapper;

/**
 * Adapts a Mapper to java.util.function.Function: apply passes its argument to delegate.call
 * and returns whatever that returns.
 */
public final class CallFunction implements Function<Object, Object> {

    public final Mapper delegate;

    public CallFunction(Mapper mapper) {
        this.delegate = mapper;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return this.delegate.call(obj);
    }
}
