/*
 * Forwards every message, unchanged, to one callback on the main looper, whatever thread built the
 * handler or sent the message.
 */
package com.netease.epay.brick.picpick;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The take-photo screen's main-thread messages (capture, results), handed to its callback. */
public final class CameraHandler extends Handler {
    private final MessageCallback callback;

    public CameraHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // There is no null check here, so the callback passed to the constructor must not be null,
        // or the first message throws.
        callback.onMessageReceived(msg);
    }

    public interface MessageCallback {
        void onMessageReceived(Message message);
    }
}
