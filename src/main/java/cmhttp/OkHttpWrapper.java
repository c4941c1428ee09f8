/*
 * Builds one OkHttpClient from the shared factory and wraps its calls so results come back through
 * TaskCallback: the Response for 2xx codes, a Failure for I/O errors and an HttpFailure for other
 * codes.
 */
package cmhttp;

import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.HttpFailure;

import java.io.IOException;

import http.HttpClientFactory;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import task.TaskCallback;

/**
 * One OkHttp client of the HTTP layer (built from HttpClientFactory's shared builder); calls are
 * answered through a TaskCallback: the Response on success, a Failure otherwise.
 */
public final class OkHttpWrapper {
    public final OkHttpClient client;

    public OkHttpWrapper() {
        this.client = HttpClientFactory.getInstance().build();
    }

    public WrappedCall newCall(Request request) {
        // Each call gets a new wrapper around a fresh OkHttp call, and an OkHttp call can be
        // enqueued only once.
        return new WrappedCall(client.newCall(request));
    }

    public static final class WrappedCall {
        private final okhttp3.Call call;

        WrappedCall(okhttp3.Call call) {
            this.call = call;
        }

        /** HTTP codes outside 2xx are reported as an HttpFailure carrying the code and body. */
        public void enqueue(final TaskCallback callback) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call c, IOException e) {
                    // I/O errors, including timeouts and cancellation, arrive here; both callbacks
                    // run on OkHttp's background threads.
                    callback.onFailure(new Failure(e));
                }

                @Override
                public void onResponse(okhttp3.Call c, Response response) {
                    // isSuccessful covers codes 200..299; for example, a 404 becomes
                    // HttpFailure(404, body).
                    if (response.isSuccessful()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(new HttpFailure(response.code(), response.body()));
                    }
                }
            });
        }
    }
}
