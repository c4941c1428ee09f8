/*
 * Not a Throwable: of only writes ex to the error log under tag PM.Main.
 */
package com.netease.epay.logs.pacman;

import android.util.Log;

/** Reports a failure inside the log pipeline. */
public final class PacManException {
    public static void of(Throwable ex) {
        Log.e("PM.Main", "pacman failure", ex);
    }
}
