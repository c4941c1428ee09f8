/*
 * Wraps an HttpURLConnection to turn a non-2xx response into readable error text. readErrorBody
 * checks the status first. Only for a failure does it build a message from the URL, the status
 * code and each line of the error stream. close disconnects the connection, so it belongs after
 * reading.
 */
package lottie.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.utils.Logger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * 读取Http错误请求流
 */
public final class HttpErrorReader implements Closeable {
    /**
     * Http链接
     */
    @NonNull
    public final HttpURLConnection connection;

    public HttpErrorReader(@NonNull HttpURLConnection connection) {
        this.connection = connection;
    }

    @Nullable
    public String readErrorBody() {
        // An IOException while reading the status counts as a failure, so the error path is tried.
        if (!isSuccess(connection)) {
            return readErrorStream(connection);
        }
        return null;
    }

    @Override
    public void close() {
        connection.disconnect();
    }

    /**
     * 判断状态码是否为成功的状态
     *
     * @param connection 链接
     * @return 判断结果
     */
    private static boolean isSuccess(@NonNull HttpURLConnection connection) {
        try {
            // Integer division keeps only the status class: 204 / 100 is 2, and 404 / 100 is 4.
            return connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 读取错误流
     *
     * @param connection 链接
     * @return 错误信息
     */
    @NonNull
    private static String readErrorStream(@NonNull HttpURLConnection connection) {
        try {
            StringBuilder bodyBuilder = new StringBuilder();
            // getResponseCode can throw here as well; that IOException is caught below and its
            // message returned.
            bodyBuilder.append("Unable to fetch ").append(connection.getURL()).append(". Failed with ").append(connection.getResponseCode()).append("\n");
            BufferedReader reader = null;
            try {
                InputStream errorStream = connection.getErrorStream();
                // Some failures have no error stream; then the text is only the header line.
                if (errorStream != null) {
                    reader = new BufferedReader(new InputStreamReader(errorStream));
                }
                String line;
                // readLine strips line endings, so each line gets '\n' added back.
                while (reader != null && (line = reader.readLine()) != null) {
                    bodyBuilder.append(line).append('\n');
                }
            } finally {
                // Close errors are ignored so they do not replace the text already built.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return bodyBuilder.toString();
        } catch (IOException e) {
            Logger.error("get error failed ", e);
            // On an I/O failure the caller gets only the exception message, not the assembled
            // text.
            return e.getMessage();
        }
    }
}
