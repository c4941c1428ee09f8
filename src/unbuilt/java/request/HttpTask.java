package request;

import org.json.JSONObject;

import app.request.JsonSource;

/**
 * One SDK request: the path under SdkConfig.baseUrl, its params (predata, or a JsonSource that
 * builds them) and whether they are encrypted and signed. Travels as the OkHttp request's tag.
 */
public final class HttpTask {
    public final String url;
    public final boolean needEncryptAndSign;
    public final JSONObject predata;
    public final JsonSource dataSource;
    public long startRequestTime;
    public int retryTimes;

    public HttpTask(String url, boolean needEncryptAndSign, JSONObject predata, JsonSource dataSource) {
        this.url = url;
        this.needEncryptAndSign = needEncryptAndSign;
        this.predata = predata;
        this.dataSource = dataSource;
    }

    @Override
    public String toString() {
        return url;
    }
}
