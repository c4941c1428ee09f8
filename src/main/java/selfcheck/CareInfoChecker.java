/*
 * Passes each non-empty value to the listener's onDispose, then reports which of the monitor's
 * care values occur in that value as substrings.
 */
package selfcheck;

import android.text.TextUtils;

import monitor.Monitor;

import java.util.ArrayList;
import java.util.List;

public abstract class CareInfoChecker {
    public Monitor monitor;
    public InfoListener listener;

    public final void check(Object info, String value) {
        Monitor cfg = monitor;
        InfoListener l = listener;

        if (TextUtils.isEmpty(value) || l == null) {
            return;
        }

        l.onDispose(value);

        List<String> careValues = cfg.getCareValues();
        if (careValues == null || careValues.isEmpty()) {
            return;
        }

        ArrayList<String> carePassedValues = new ArrayList<>();
        // E.g. the care values "card" and "phone" checked against "phone=123" report only "phone";
        // when nothing matches, onCareInfo is not called.
        for (String c : careValues) {
            if (value.contains(c)) {   //文本中含有关注信息
                carePassedValues.add(c);
            }
        }

        if (carePassedValues.isEmpty()) {
            return;
        }

        l.onCareInfo(carePassedValues);
    }
}
