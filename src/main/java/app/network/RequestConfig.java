/*
 * Plain holder for one POST request's body, URL, timeout and gzip flag, read by HttpRequestSender.
 */
package app.network;

/**
 * 请求参数值配置
 */
public final class RequestConfig {
    /**
     * 发送的真实请求
     */
    public byte[] body;
    /**
     * 请求超时
     */
    public int timeoutMillis;
    /**
     * 是否使用gzip压缩
     */
    public boolean gzipEnabled = false;
    public String url;
}
