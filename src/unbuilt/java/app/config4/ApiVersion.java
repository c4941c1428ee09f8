package app.config4;

import com.netease.epay.okhttp3.u_2;

public final class ApiVersion implements u_2 {
    /**
     * Strips the prefix, so VERSION is "7.9.6".
     */
    public static final String VERSION = "android7.9.6".replace("android", "");

    static {
        // Joins the versioned API path segment; the result is not kept.
        androidx.appcompat.graphics.drawable.a_2.b("v2/", VERSION, "/3");
    }
}
