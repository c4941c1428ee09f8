/*
 * Manual test harness. main prints the epoch milliseconds of a parsed timestamp, and main1 posts
 * form bytes over a raw instrumented connection. main2 drives HttpExecutor with a JSON HttpPost
 * and logs the status, selected headers and body. asString and log are shared helpers for printing
 * results.
 */
package com.netease.urs.android.http;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.netease.urs.android.http.entity.JsonEntity;
import com.netease.urs.android.http.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ConnTest {

    public static void main(String[] args) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // parse uses the default time zone, so the printed milliseconds depend on the machine
        // running it.
        System.out.println(sdf.parse("2016-6-17 20:43:35").getTime());
    }

    public static void main1(String[] args) throws Exception {
        URL url = new URL("http://localhost/php/test.php");
        // The opened connection is passed through the performance-monitoring wrapper before use;
        // the double cast turns its URLConnection result back into HttpURLConnection.
        HttpURLConnection http = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        http.setDoInput(true);
        http.setDoOutput(true);
        http.setRequestMethod("POST");

        OutputStream out = http.getOutputStream();
        // The Chinese text is encoded as UTF-8 bytes; getInputStream then sends the request and
        // reads the reply.
        out.write("hello=world&chinese=你好世界".getBytes("utf-8"));
        log(asString(http.getInputStream(), "utf-8"));
    }

    public static void main2(String[] args) throws IOException {
        ArrayList<BasicNameValuePair> extraHeaders = new ArrayList<BasicNameValuePair>();
        extraHeaders.add(new BasicNameValuePair("post1", "value1"));
        extraHeaders.add(new BasicNameValuePair("post2", "value2天气好好"));

        HttpExecutor httpExecutor = new HttpExecutor();

        HttpPost post = new HttpPost("http://localhost/rest/m_index.php?route=rest/m/catalog/food/test");

        HttpEntity entity = new JsonEntity("{}");
        try {
            // The entity content is read and logged before the entity is attached to the request.
            log("##" + asString(entity.getContent(), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        post.setHttpEntity(entity);

        HttpResponse response = null;
        try {
            response = httpExecutor.execute(post);
        } catch (Exception e) {
            System.out.println(e);
        }
        log("StatusLine:" + response.getStatusLine().getStatusCode() + " " + response.getStatusLine().getReasonPhrase());

        log(response.getFirstHeader("Content-Type"));

        // Every response header named "chead" is logged with its name and value.
        Header[] h = response.getHeaders("chead");
        for (Header cc : h) {
            log(cc.getName() + " " + cc.getValue());
        }

        log(response.getResponseAsString("utf-8"));

    }

    public static String asString(InputStream in, String encoding) throws Exception {
        if (in != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
            // Reads 1024 chars at a time until read returns -1, then closes the reader, which also
            // closes the stream; a null stream gives null.
            char[] temp = new char[1024];
            StringBuilder sb = new StringBuilder();
            int read;
            while ((read = reader.read(temp)) != -1) {
                sb.append(temp, 0, read);
            }
            reader.close();
            return sb.toString();
        } else {
            return null;
        }
    }

    public static void log(Object log) {
        System.out.println(log);
    }

}
