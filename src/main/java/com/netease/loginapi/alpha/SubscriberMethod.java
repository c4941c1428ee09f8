/*
 * Wraps a reflected method in a signature string built from its declaring class, name and
 * parameter types, so equality and hashing use that string rather than the Method object.
 */
package com.netease.loginapi.alpha;

import java.lang.reflect.Method;

/** A subscriber's method that receives events; two are the same when their signatures are. */
final class SubscriberMethod {
    final Method method;
    final String methodString;

    SubscriberMethod(Method method) {
        this.method = method;
        // For foo(int, String) in class a.B, the string is "a.B#foo(int,java.lang.String,)"; the
        // trailing comma is kept.
        StringBuilder sb = new StringBuilder(method.getDeclaringClass().getName()).append('#').append(method.getName()).append('(');
        for (Class<?> type : method.getParameterTypes()) {
            sb.append(type.getName()).append(',');
        }
        this.methodString = sb.append(')').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SubscriberMethod && methodString.equals(((SubscriberMethod) o).methodString);
    }

    @Override
    public int hashCode() {
        return methodString.hashCode();
    }
}
