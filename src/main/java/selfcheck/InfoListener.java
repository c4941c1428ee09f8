/*
 * Callbacks for every checked value and for the care values it matched.
 */
package selfcheck;

import java.util.ArrayList;

public interface InfoListener {
    void onCareInfo(ArrayList<String> values);

    void onDispose(String value);
}
