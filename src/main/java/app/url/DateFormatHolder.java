/*
 * Gives each thread its own cookie-date formatter, because SimpleDateFormat keeps mutable state
 * and cannot be shared across threads.
 */
package app.url;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** The HTTP date format (RFC 1123, GMT) of cookie expiry dates, one per thread. */
public final class DateFormatHolder {
    public static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            // Strict parsing rejects out-of-range fields such as day 32, and the US locale keeps
            // day and month names in English whatever the device's language.
            format.setLenient(false);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format;
        }
    };
}
