package ipcserver;

import java.util.concurrent.CopyOnWriteArraySet;

import app.func.Mapper;

/**
 * Ignores the scope id; CopyOnWriteArraySet keeps subscribers in registration order
 * and tolerates concurrent attach/detach while a dispatch iterates.
 */
final class SubscriberSetFactory implements Mapper {
    @Override
    public final Object call(Object arg) {
        String key = (String) arg;
        return new CopyOnWriteArraySet<>();
    }
}
