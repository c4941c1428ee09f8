/*
 * Logs each callback under the self_checker tag and keeps the last matched list in careInfos.
 */
package selfcheck;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class LogInfoListener implements InfoListener {
    public List<String> careInfos;

    @Override
    public final void onCareInfo(ArrayList<String> values) {
        careInfos = values;

        StringBuilder sb = new StringBuilder();
        for (String s : values) {
            // Joins with a trailing comma, so "a" and "b" are logged as "a,b,".
            sb.append(s).append(",");
        }

        Log.i("self_checker", String.format("WARNNING!!! found care info \n%s", sb.toString()));
    }

    @Override
    public final void onDispose(String value) {
        Log.i("self_checker", String.format("WARNNING!!! dispose info \n%s", value));
    }
}
