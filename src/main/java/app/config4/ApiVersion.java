package app.config4;


public final class ApiVersion {
    /**
     * Strips the prefix, so VERSION is "7.9.6".
     */
    public static final String VERSION = "android7.9.6".replace("android", "");

    static {
        // Joins the versioned API path segment; the result is not kept.
        new StringBuilder("v2/").append(VERSION).append("/3");
    }
}
