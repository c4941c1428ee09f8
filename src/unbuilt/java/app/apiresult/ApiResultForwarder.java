/*
 * Response callback that holds the seven values given to its constructor. When a is called with a
 * response string, it passes them, in constructor order, to the static CommonApiCallbackHandler.a,
 * followed by the response.
 */
package app.apiresult;

import com.netease.loginapi.expose.CommonApiCallbackHandler;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.h3_2;

/**
 * 将收到的响应连同原请求参数一起转交给 CommonApiCallbackHandler.a 处理。
 */
public final class ApiResultForwarder implements h3_2.a_2 {
    public final CommonApiCallbackHandler handler;
    public final int requestType;
    public final String url;
    public final Object data;
    public final URSAPI api;
    public final int flag;
    public final Object extra;

    public ApiResultForwarder(
            CommonApiCallbackHandler handler,
            int requestType,
            String url,
            Object data,
            URSAPI api,
            int flag,
            Object extra) {
        this.handler = handler;
        this.requestType = requestType;
        this.url = url;
        this.data = data;
        this.api = api;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public final void a(String resp) {
        // The response is appended after all captured values, and because the fields are final,
        // every response is forwarded with the same request data.
        CommonApiCallbackHandler.a(handler, requestType, url, data, api, flag, extra, resp);
    }
}
