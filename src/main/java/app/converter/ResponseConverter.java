/*
 * Converts an OkHttp Response into a result object and may throw IOException.
 */
package app.converter;

import java.io.IOException;

import okhttp3.Response;

public interface ResponseConverter<F, T> {
    Object convert(Response response) throws IOException;
}
