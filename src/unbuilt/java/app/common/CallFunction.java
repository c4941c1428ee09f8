package app.common;

import java.util.function.Function;

import app.function.StringCipher;

/**
 * Adapts a StringCipher to java.util.function.Function: apply passes its argument to delegate.call
 * and returns whatever that returns.
 */
public final class CallFunction implements Function<Object, Object> {

    public final StringCipher delegate;

    public CallFunction(StringCipher stringCipher) {
        this.delegate = stringCipher;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return this.delegate.call(obj);
    }
}
