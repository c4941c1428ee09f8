/*
 * Wraps a Context so it can be passed wherever a Stomach.Config2 is expected.
 */
package app.report;

import android.content.Context;

import pacman.Stomach;

public final class AppContextHolder implements Stomach.Config2 {
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }

}
