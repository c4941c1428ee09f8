/*
 * Performs a blocking form POST with the shared default HTTP config and its charset, turning every
 * failure into a URSException. I/O errors become code -1 and other transport errors -2. Unreadable
 * or empty JSON becomes -3. A reply whose code is not success becomes SERVER_ERROR, carrying the
 * server's code, message, headers and the parsed reply. postForString stops once it has the body;
 * post goes on to parse and check it.
 */
package com.netease.loginapi.http.comms;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.util.Trace;
import com.netease.loginapi.util.json.SJson;
import com.netease.urs.android.http.HttpConfig;
import com.netease.urs.android.http.HttpExecutor;
import com.netease.urs.android.http.HttpPost;
import com.netease.urs.android.http.HttpResponse;
import com.netease.urs.android.http.entity.StringEntity;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

import java.io.IOException;

/** One blocking request: the parameters posted as a form, the JSON reply read into the wanted type. */
public class SyncCommsBuilder {

    /** A request whose reply is not the sign-in server's (AsyncCommsBuilder.wantString): its body as received. */
    public String postForString(String url, Parameterizable params) throws URSException {
        HttpConfig config = URSHttp.getDefaultHttpConfig();
        try {
            HttpPost post = new HttpPost(url);
            // The params are flattened to name-value pairs and encoded as a form body in the
            // config's charset, the same charset used to decode the reply.
            post.setHttpEntity(StringEntity.form(ParameterUtils.parameterize(params), config.getCharset()));
            return new HttpExecutor(config).execute(post).getContentAsString(config.getCharset());
        } catch (IOException e) {
            throw new URSException(URSException.IO_EXCEPTION, -1, "网络连接失败，请稍后再试", e);
        } catch (Exception e) {
            throw new URSException(URSException.RUNTIME_EXCEPTION, -2, String.valueOf(e.getMessage()), e);
        }
    }

    public <T extends URSBaseResponse> T post(String url, Parameterizable params, Class<T> want) throws URSException {
        HttpConfig config = URSHttp.getDefaultHttpConfig();
        HttpResponse response;
        String body;
        try {
            HttpPost post = new HttpPost(url);
            post.setHttpEntity(StringEntity.form(ParameterUtils.parameterize(params), config.getCharset()));
            response = new HttpExecutor(config).execute(post);
            body = response.getContentAsString(config.getCharset());
        } catch (IOException e) {
            Trace.p(SyncCommsBuilder.class, "%s failed: %s", url, e);
            throw new URSException(URSException.IO_EXCEPTION, -1, "网络连接失败，请稍后再试", e);
        } catch (Exception e) {
            throw new URSException(URSException.RUNTIME_EXCEPTION, -2, String.valueOf(e.getMessage()), e);
        }
        T result;
        try {
            // Gson returns null for an empty body, which the following check turns into the same
            // -3 error as a parse failure.
            result = SJson.fromJson(body, want);
        } catch (Exception e) {
            throw new URSException(URSException.RUNTIME_EXCEPTION, -3, "无法解析服务器应答", e);
        }
        if (result == null) {
            throw new URSException(URSException.RUNTIME_EXCEPTION, -3, "无法解析服务器应答");
        }
        // Headers are attached before the success check, so both a returned reply and a failed
        // reply inside the exception carry them.
        result.setHeaders(response.getAllHeaders());
        // Success means code 200 or 201; for example, a reply with code 412 throws SERVER_ERROR
        // with code 412 and the reply's message.
        if (!result.isSuccess()) {
            URSException e = new URSException(URSException.SERVER_ERROR, result.getCode(), result.getMessage());
            e.setHeaders(response.getAllHeaders());
            throw e.setExposedErrorResponse(result);
        }
        return result;
    }
}
