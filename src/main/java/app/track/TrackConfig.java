/*
 * Holds the app version, base URL and package name as static settings.
 */
package app.track;

public final class TrackConfig {
    public static String appVersion;
    public static String baseUrl;
    public static String packageName;
}
