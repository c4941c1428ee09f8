/*
 * Creates session ids and stores the current id and its time, with the sent time reset to zero, in
 * the galaxy_pref preferences.
 */
package analytics.events;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public final class Session {
    public long sessionTime;
    public String sessionId;

    public static String generateSessionId() {
        long currentTimestamp = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        char[] chars = new char[6];
        Random random = new Random();
        for (int i = 0; i < 6; i++) {
            // Six characters with codes 97 to 105 come before the decimal timestamp, so at time
            // 12345 the id is six characters followed by 12345.
            chars[i] = (char) (random.nextInt(9) + 97);
        }
        return builder.append(new String(chars)).append(String.valueOf(currentTimestamp)).toString();
    }

    public static void saveSession(Context context, String sid, long timestamp) {
        SharedPreferences.Editor editor = SharedPrefsUtils.getPrefs(context, "galaxy_pref").edit();
        editor.putString(GalaxyPrefKeys.PREF_KEY_ID, sid);
        editor.putLong(GalaxyPrefKeys.PREF_KEY_LAST_TIME, timestamp);
        // A sent time of 0 makes FlushTask's next tagged event use its start time as its end time.
        editor.putLong(GalaxyPrefKeys.PREF_KEY_SENT_TIME, 0);
        editor.commit();
    }
}
