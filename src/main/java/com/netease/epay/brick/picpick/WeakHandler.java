/*
 * Main-looper Handler that forwards each message to a receiver it holds only weakly, so a pending
 * message does not keep the receiver alive; once the receiver is collected, messages are dropped
 * silently.
 */
package com.netease.epay.brick.picpick;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler referring to its receiver weakly,
 * so the receiver can be garbage collected
 */
public final class WeakHandler extends Handler {

    public interface MessageReceiver {
        void onMessageReceived(Message msg);
    }

    public final WeakReference<MessageReceiver> listenerRef;

    public WeakHandler(MessageReceiver action) {
        // Bound to the main looper whatever thread constructs it, so receivers run on the UI
        // thread.
        super(Looper.getMainLooper());
        listenerRef = new WeakReference<>(action);
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        WeakReference<MessageReceiver> weakRef = listenerRef;
        if (weakRef == null) {
            return;
        }
        MessageReceiver listener = weakRef.get();
        if (listener != null) {
            listener.onMessageReceived(msg);
        }
    }

}
