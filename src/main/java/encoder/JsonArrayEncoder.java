package encoder;

import com.netease.epay.sdk.base.util.ByteCodec;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;

/** The upload body of a batch of report records: the JSON array, Base64 of its UTF-8 bytes. */
public final class JsonArrayEncoder {
    public static String encode(JSONArray array) {
        return ByteCodec.encode(array.toString().getBytes(StandardCharsets.UTF_8));
    }
}
