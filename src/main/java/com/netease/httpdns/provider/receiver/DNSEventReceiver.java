/*
 * Relays refresh events between processes of the same app through a broadcast limited to this
 * package. Senders wrap a Parcelable request in an Intent whose action is prefixed with the app
 * name. The one shared receiver checks the action and passes the Intent to a small thread pool.
 * The pool rebuilds the request, picks a handler from a static map keyed by the request's type
 * string, and runs it. register must run first because it fills that map; unregister empties it,
 * so any tasks still queued afterwards are dropped with a warning.
 */
package com.netease.httpdns.provider.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.addcard.StringUtil;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.provider.receiver.handler.IReceiveHandler;
import com.netease.httpdns.provider.receiver.handler.RefreshDNSItemsBroadcastReceiveHandler;
import com.netease.httpdns.provider.receiver.handler.RefreshServerIpBroadcastReceiveHandler;
import com.netease.httpdns.provider.receiver.request.BroadcastRequest;
import com.netease.httpdns.provider.receiver.request.RefreshDNSItemsBroadcastRequest;
import com.netease.httpdns.provider.receiver.request.RefreshServerIpBroadcastRequest;
import com.netease.httpdns.util.NAppUtil;
import com.netease.httpdns.util.S;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.log.AppLogger;

/**
 * HttpDns跨进程之间的事件传递
 */
@Deprecated
@SuppressWarnings("unchecked")
public class DNSEventReceiver extends BroadcastReceiver {
    private static final String ACTION_EVENT_BROADCAST = "ACTION_EVENT_BROADCAST";
    private static final String PARAM_REQUEST = "PARAM_REQUEST";
    /**
     * A single shared instance, so unregister removes the same receiver object that register
     * added.
     */
    private static BroadcastReceiver receiver = new DNSEventReceiver();

    /**
     * Starts with one thread and queues up to 10 tasks before growing to 3 threads; once 3 are
     * busy and the queue is full, the oldest queued event is dropped for the new one. With one
     * slow task running, events 2 to 11 wait in the queue, events 12 and 13 get new threads, and
     * event 14 evicts event 2.
     */
    private static final ExecutorService SYNC_EXECUTOR_SERVICE = new ThreadPoolExecutor(
            1, 3,
            2L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(10),
            new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger(1);

                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "HTTPDNS-PROCESS-SYNC-THREAD-" + mCount.getAndIncrement());
                }
            },
            new ThreadPoolExecutor.DiscardOldestPolicy()
    );

    /**
     * Maps each request's getType() value to its handler; it is filled by register and read on
     * pool threads.
     */
    private static final HashMap<String, IReceiveHandler<? extends BroadcastRequest>> RECEIVER_HANDLERS = new HashMap<>();

    /**
     * register, both senders and onReceive all derive the action here, so they match only while
     * the app name resolves the same way; with no app name the bare base action is used.
     */
    public static String getActionEventBroadcast() {
        String appName = NAppUtil.getAppNameLazy();
        if (TextUtils.isEmpty(appName)) {
            return ACTION_EVENT_BROADCAST;
        }
        return StringUtil.concat(appName, ACTION_EVENT_BROADCAST);
    }


    public static void register(Context context) {
        if (S.LOG.enabled) {
            AppLogger.logInfo("[DNSEventReceiver]register");
        }
        try {
            if (!RECEIVER_HANDLERS.isEmpty()) {
                RECEIVER_HANDLERS.clear();
            }
            RECEIVER_HANDLERS.put(RefreshServerIpBroadcastRequest.TYPE, new RefreshServerIpBroadcastReceiveHandler());
            RECEIVER_HANDLERS.put(RefreshDNSItemsBroadcastRequest.TYPE, new RefreshDNSItemsBroadcastReceiveHandler());

            IntentFilter filter = new IntentFilter(getActionEventBroadcast());
            // On Android 13 and later the receiver is registered as not exported, so broadcasts
            // from other apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        } catch (Throwable t) {
            AppLogger.logErrorWithThrowable("[DNSEventReceiver]register, error", t);
        }
    }

    public static void sendRefreshHostDNSAction(String networkType, List<String> dns) {
        Intent intent = new Intent(getActionEventBroadcast());
        RefreshDNSItemsBroadcastRequest request = new RefreshDNSItemsBroadcastRequest(networkType);
        request.setHosts(dns);
        intent.putExtra(PARAM_REQUEST, request);
        Context context = HttpDnsService.getInstance().getContext();
        // Restricting the Intent to this package keeps it within the app while still reaching the
        // app's other processes; the context comes from HttpDnsService, which must already hold
        // one.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendRefreshServerAction(String networkType) {
        Intent intent = new Intent(getActionEventBroadcast());
        intent.putExtra(PARAM_REQUEST, new RefreshServerIpBroadcastRequest(networkType));
        Context context = HttpDnsService.getInstance().getContext();
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static void syncProcessData(Intent intent) {
        // A missing extra yields null, and the event is ignored.
        BroadcastRequest broadcastRequest = intent.getParcelableExtra(PARAM_REQUEST);
        if (S.LOG.enabled) {
            AppLogger.logInfo("[DNSEventReceiver]syncProcessData, broadcastRequest: " + broadcastRequest);
        }
        if (broadcastRequest == null) {
            return;
        }
        // The handler is chosen by the request's type string; a type with no entry, including
        // every type after unregister, is dropped with a warning.
        IReceiveHandler receiveHandler = RECEIVER_HANDLERS.get(broadcastRequest.getType());
        if (receiveHandler == null) {
            Log.w("NLogger", "[DNSEventReceiver]syncProcessData, receiveHandler is not found.");
            return;
        }
        // Handler errors are logged here, because submit would otherwise keep them inside a Future
        // that nothing reads.
        try {
            receiveHandler.handle(broadcastRequest);
        } catch (Throwable t) {
            AppLogger.logErrorWithThrowable("[DNSEventReceiver]syncProcessData, receiveHandler.handle error: ", t);
        }
    }

    public static void unregister(Context context) {
        if (receiver != null) {
            try {
                // Handlers are cleared before unregistering, so events already queued in the pool
                // find no handler and are skipped.
                RECEIVER_HANDLERS.clear();
                context.unregisterReceiver(receiver);
            } catch (Throwable t) {
                AppLogger.logErrorWithThrowable("[DNSEventReceiver]unregister, error", t);
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (S.LOG.enabled) {
            AppLogger.logInfo("[DNSEventReceiver]onReceive, intent: " + intent);
        }

        String action = intent.getAction();
        // onReceive runs on the main thread for receivers registered this way, so only the action
        // check happens here and the handler work moves to the pool.
        if (!getActionEventBroadcast().equals(action)) {
            return;
        }

        SYNC_EXECUTOR_SERVICE.submit(new Runnable() {
            @Override
            public void run() {
                syncProcessData(intent);
            }
        });
    }
}
