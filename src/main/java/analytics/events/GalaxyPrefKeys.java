/*
 * Builds the galaxy_pref preference key names by joining a fixed prefix with an integer through
 * StringUtils.concatWithInt; Session and FlushTask read and write these keys.
 */
package analytics.events;

import app.core.StringUtils;

/* SharedPreferences Keys */
public final class GalaxyPrefKeys {

    public static final String PREF_KEY_ID = prefKey(1);
    public static final String PREF_KEY_LAST_TIME = prefKey(2);
    public static final String PREF_KEY_SENT_TIME = prefKey(3);
    public static final String PREF_KEY_DEVICE = prefKey(0);

    static {
        prefKey(4);
    }

    public static String prefKey(int tag) {
        return StringUtils.concatWithInt("galaxy_pref_key_", tag);
    }
}
