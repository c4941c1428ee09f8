/*
 * Pass-through converter whose convert returns the given OkHttp Response unchanged; callers share
 * the single INSTANCE instead of allocating new ones.
 */
package app.converter;

import java.io.IOException;

import okhttp3.Response;

public final class IdentityResponseConverter implements ResponseConverter<Response, Response> {
    public static final IdentityResponseConverter INSTANCE = new IdentityResponseConverter();

    @Override // app.converter.ResponseConverter
    public final Object convert(Response response) throws IOException {
        return response;
    }
}
