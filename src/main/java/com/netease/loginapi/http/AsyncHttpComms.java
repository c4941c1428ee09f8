/*
 * Runs one request per call on a shared thread pool and delivers the outcome on the main thread's
 * looper. The builder decides the path. With a response reader, the raw body is fetched through
 * SyncCommsBuilder.postForString and handed to the reader. Without one, SyncCommsBuilder.post
 * parses the body into the builder's wanted type. A URSException from either path becomes the
 * result itself. The main-thread step then sends it to onError, and anything else to onSuccess,
 * together with the builder's what and tag.
 */
package com.netease.loginapi.http;

import android.os.Handler;
import android.os.Looper;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.comms.AsyncCommsBuilder;
import com.netease.loginapi.http.comms.SyncCommsBuilder;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs a request off the main thread and hands its result to the callback on the main thread. */
public final class AsyncHttpComms {
    /**
     * A cached pool gives each waiting request a thread and reuses idle ones, so concurrent
     * requests don't queue behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AsyncHttpComms() {
    }

    public interface AsyncCommsCallback {
        void onSuccess(Object object, AsyncCommsBuilder builder, int what, Object tag);

        void onError(URSException ex, AsyncCommsBuilder builder, int what, Object tag);
    }

    public static void execute(final AsyncCommsBuilder builder, final String url, final Parameterizable params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    if (builder.getResponseReader() != null) {
                        String body = new SyncCommsBuilder().postForString(url, params);
                        try {
                            result = builder.getResponseReader().read(body);
                        } catch (Exception e) {
                            // Reader failures map to code -3, the same code SyncCommsBuilder uses
                            // when JSON parsing fails, so callbacks see a single parse-error code.
                            throw new URSException(URSException.RUNTIME_EXCEPTION, -3, "无法解析服务器应答", e);
                        }
                    } else {
                        result = new SyncCommsBuilder().post(url, params, builder.getWant());
                    }
                } catch (URSException e) {
                    result = e;
                }
                final Object r = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        AsyncCommsCallback cb = builder.getCallback();
                        // Without a callback the result is dropped, though the request still ran.
                        if (cb == null) {
                            return;
                        }
                        if (r instanceof URSException) {
                            cb.onError((URSException) r, builder, builder.getWhat(), builder.getTag());
                        } else {
                            cb.onSuccess(r, builder, builder.getWhat(), builder.getTag());
                        }
                    }
                });
            }
        });
    }
}
