/*
 * Single-method contract for launching something from a given Context.
 */
package dialog;

import android.content.Context;

public interface Starter {
    public void start(Context context);
}
