/*
 * Two small string helpers: one appends an IOException's message to a builder, the other joins two
 * strings.
 */
package app.addcard;

import java.io.IOException;

public final class StringUtil {
    /**
     * This mutates msg and returns the whole builder's text; a null message appends "null".
     */
    public static String appendErrorMessage(IOException e, StringBuilder msg) {
        return msg.append(e.getMessage()).toString();
    }

    public static String concat(String left, String right) {
        // A null argument becomes the text "null" rather than causing an error.
        return left + right;
    }
}
