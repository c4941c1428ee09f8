/*
 * Holds a cookie string together with a string naming its type.
 */
package app.config;

public final class CookieInfo {

    public String cookie;
    public String cookieType;
}
