/*
 * Turns the array into its JSON text with toString, takes the UTF-8 bytes of that text and returns
 * them through Base64Codec.
 */
package encoder;

import com.netease.epay.brick.shareid.crypto.Base64Codec;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;

/** The upload body of a batch of report records: the JSON array, Base64 of its UTF-8 bytes. */
public final class JsonArrayEncoder {
    public static String encode(JSONArray array) {
        return Base64Codec.encode(array.toString().getBytes(StandardCharsets.UTF_8));
    }
}
