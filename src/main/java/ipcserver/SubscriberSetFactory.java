package ipcserver;

import java.util.LinkedHashSet;

import app.func.Mapper;

/**
 * Ignores the scope id; LinkedHashSet keeps subscribers in registration order.
 */
final class SubscriberSetFactory implements Mapper {
    @Override
    public final Object call(Object arg) {
        String key = (String) arg;
        return new LinkedHashSet<>();
    }
}
