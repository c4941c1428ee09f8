/*
 * Looks up SharedPreferences, falling back to the default preferences when no file name is given;
 * the string helpers always use that default file.
 */
package analytics.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class SharedPrefsUtils {
    public static SharedPreferences getPrefs(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(name, 0);
    }

    public static String getPrefString(Context context, String key) {
        // A missing key yields an empty string.
        return getPrefs(context, null).getString(key, "");
    }

    public static void putPrefString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread.
        getPrefs(context, null).edit().putString(key, value).commit();
    }
}
