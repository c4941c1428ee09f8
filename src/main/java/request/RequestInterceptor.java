/*
 * Rewrites only those requests whose tag is an app.request.RequestTask2 into a signed form POST;
 * every other request, including one with no tag, goes on unchanged.
 */
package request;

import java.io.IOException;

import app.request.RequestSigner;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Turns an SDK request (its app.request.RequestTask2 tag) into the signed form POST the SDK server reads: the
 * params come from the task's JSON, or from its JsonSource.
 */
public final class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Object tag = request.tag();
        if (!(tag instanceof app.request.RequestTask2)) {
            return chain.proceed(request);
        }
        app.request.RequestTask2 task = (app.request.RequestTask2) tag;
        // Picks the params in this order: task.json when set, else the provider's getJson, else an
        // empty object, so a task with neither is still signed and sent.
        org.json.JSONObject params = task.json != null ? task.json
                : task.provider != null ? task.provider.getJson() : new org.json.JSONObject();
        // The method and body are replaced, while the URL and headers carry over from the original
        // request.
        return chain.proceed(request.newBuilder().post(RequestSigner.signRequest(params)).build());
    }
}
