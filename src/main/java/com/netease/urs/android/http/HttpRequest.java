/*
 * Base for HTTP requests built on HttpURLConnection. getHttpConnection checks the URL scheme,
 * opens the connection and sets the method chosen by the subclass. It then applies timeouts,
 * caching, redirects, TLS trust and hostname rules from HttpConfig, and copies the message's
 * headers onto the connection. The connection is kept in a field so printHeaders can log what was
 * set. flush writes the entity, which is null here and supplied by subclasses such as the POST
 * request. An inner SSL socket factory limits sockets to newer TLS protocols.
 */
package com.netease.urs.android.http;

import com.netease.urs.android.http.message.AbstractHttpMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public abstract class HttpRequest extends AbstractHttpMessage implements HttpUrlRequest {

    /**
     * Set by getHttpConnection and read by printHeaders, so it is null until a connection has been
     * built.
     */
    private HttpURLConnection   conn;

    /**
     * Checked in printHeaders; it starts true and only enableHeaderPrint assigns it, so it stays
     * true.
     */
    private boolean             printHeaders = true; // 默认打印请求头

    private URL                 url;

    public HttpRequest() {

    }

    public void addHeaders(List<Header> headers) {
        if (headers != null) {
            for (Header header : headers) {
                addHeader(header);
            }
        }
    }

    public void applyHttpConfig(HttpURLConnection conn, HttpConfig config) {
        if (config != null) {
            // setFollowRedirects is static, so this changes the default for every
            // HttpURLConnection in the process, not only this one.
            HttpURLConnection.setFollowRedirects(config.isRedirect());
            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getReadTimeout());
            conn.setUseCaches(config.isUseCache());

            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
                // bind certificate
                try {
                    TrustManager certificate = config.getHttpsTrustManager();
                    if (certificate != null) {
                        // A fresh TLS context is made per connection, with no key managers and the
                        // default random source, and it trusts only the configured manager.
                        SSLContext sslContext = SSLContext.getInstance("TLS");
                        sslContext.init(null, new TrustManager[] { certificate }, null);

                        SSLSocketFactory factory = sslContext.getSocketFactory();
                        httpsConn.setSSLSocketFactory(factory);
                    }
                } catch (NoSuchAlgorithmException e) {
                    throw new HttpsCertificateException(e);
                } catch (KeyManagementException e) {
                    throw new HttpsCertificateException(e);
                }
                // bind hosts
                final HttpsHostnameVerifier configuredHostnameVerify = config.getHttpsHostnameVerify();
                if (configuredHostnameVerify != null) {
                    // The connection's existing verifier is captured and handed to the configured
                    // one, so that one can defer to or override the default check for each host.
                    final HostnameVerifier hostnameVerifier = httpsConn.getHostnameVerifier();
                    HostnameVerifier nameVerifier = new HostnameVerifier() {
                        @Override
                        public boolean verify(String serverHost, SSLSession session) {
                            return configuredHostnameVerify.verify(hostnameVerifier, serverHost, session);
                        }
                    };
                    httpsConn.setHostnameVerifier(nameVerifier);
                }
            }
            if (config.isKeepAlive()) {
                // addRequestProperty appends a value, unlike the setRequestProperty used for the
                // message headers further on.
                conn.addRequestProperty("Connection", "keep-alive");
            }
        }
    }

    @Override
    public void abort() throws UnsupportedOperationException {

    }

    public HttpRequest enableHeaderPrint() {
        this.printHeaders = true;
        return this;
    }

    public void flush(OutputStream outputStream) throws IOException {
        // Base requests return null here, so only subclasses that supply an entity write a body.
        if (getEntity() != null) {
            getEntity().writeTo(outputStream);
        }
    }

    public HttpEntity getEntity() {
        return null;
    }

    @Override
    public HttpURLConnection getHttpConnection(HttpConfig config) throws IOException {
        // This check comes first, so a request made with the no-argument constructor needs setURL
        // before this call.
        if (url == null) {
            throw new URLInvalidException("url is empty");
        }
        if (config == null) {
            config = new HttpConfig();
        }

        String scheme;
        try {
            // The scheme comes from toURI, so a URL that is not a valid URI is rejected as invalid
            // before any connection is opened.
            scheme = url.toURI().getScheme();
        } catch (URISyntaxException e) {
            throw new URLInvalidException("url is invalid:" + url, e);
        }
        // The scheme match ignores case, so "HTTPS" is accepted; any other scheme, such as ftp,
        // throws.
        if ("https".equalsIgnoreCase(scheme)) {
            conn = (HttpsURLConnection) url.openConnection();
        } else if ("http".equalsIgnoreCase(scheme)) {
            conn = (HttpURLConnection) url.openConnection();
        } else {
            throw new UnsupportedOperationException("Unsupported http scheme:" + url);
        }
        conn.setRequestMethod(getMethod().name);
        // Config is applied before headers, so a message header with the same name as a config
        // property, such as Connection, replaces the keep-alive value.
        applyHttpConfig(conn, config);

        // add header
        List<Header> headers = getAllHeaders();
        if (headers != null) {
            for (Header header : headers) {
                // setRequestProperty replaces earlier values, so when two headers share a name
                // only the last one is sent.
                conn.setRequestProperty(header.getName(), header.getValue());
            }
        }
        // Logging runs before the connection connects, while its request properties can still be
        // read.
        if (config.isLogEnabled()) {
            printHeaders();
        }
        return conn;
    }

    public URL getURL() {
        return url;
    }

    @Override
    public boolean isAborted() { return false; }

    /**
     * Prints each request property on its own line as its name and value list; getHttpConnection
     * must have run first.
     */
    public void printHeaders() {
        if (!printHeaders) {
            return;
        }
        Map<String, List<String>> headers = conn.getRequestProperties();
        if (headers == null) {
            System.out.println("No Request Headers");
            return;
        }
        Set<Entry<String, List<String>>> property = headers.entrySet();
        Iterator<Entry<String, List<String>>> iterator = property.iterator();
        StringBuilder html = new StringBuilder();
        Entry<String, List<String>> next;
        while (iterator.hasNext()) {
            next = iterator.next();
            html.append(next.getKey());
            html.append("=");
            html.append(next.getValue() == null ? "" : next.getValue());
            html.append("\n");
        }
        System.out.println(html.toString());
    }

    public void setURL(URL url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Renders as the method in brackets followed by the URL, for example [POST] and then the
        // address.
        return new StringBuilder().append("[").append(getMethod()).append("]").append(url).toString();
    }

    public HttpRequest(URL url) {
        this.url = url;
    }

    public HttpRequest(String url) throws MalformedURLException {
        this(new URL(url));
    }

    public abstract HttpMethod getMethod();

    /**
     * A non-static inner class, so an instance needs an enclosing HttpRequest. It wraps a TLS
     * context's socket factory, and every socket it creates passes through enableTLSOnSocket.
     */
    public class TLSSocketFactory extends SSLSocketFactory {

        private SSLSocketFactory internalSSLSocketFactory;

        public TLSSocketFactory(KeyManager[] keyManager, TrustManager[] trustManager, SecureRandom secureRandom)
                throws KeyManagementException, NoSuchAlgorithmException {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManager, trustManager, secureRandom);
            this.internalSSLSocketFactory = context.getSocketFactory();
        }

        /**
         * Only SSL sockets get their enabled protocols set to TLSv1.1 and TLSv1.2; null or plain
         * sockets come back unchanged.
         */
        private Socket enableTLSOnSocket(Socket socket) {
            if (socket != null && (socket instanceof SSLSocket)) {
                ((SSLSocket) socket).setEnabledProtocols(new String[] { "TLSv1.1",
                        "TLSv1.2" });
            }
            return socket;
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return enableTLSOnSocket(this.internalSSLSocketFactory.createSocket(s, host, port, autoClose));
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return this.internalSSLSocketFactory.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return this.internalSSLSocketFactory.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
            return enableTLSOnSocket(this.internalSSLSocketFactory.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
            return enableTLSOnSocket(this.internalSSLSocketFactory.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return enableTLSOnSocket(this.internalSSLSocketFactory.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return enableTLSOnSocket(this.internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));
        }
    }
}
