/*
 * Keeps one static list of step names shared across the whole process. readSteps and
 * clearCtrlSteps both lock on the class, so they never overlap each other.
 */
package com.netease.epay.sdk.datac;

import java.util.ArrayList;

/** The controller steps recorded for the data points of the running flow. */
public final class DataPointCaches {
    public static final ArrayList<String> ctrlSteps = new ArrayList<>();

    /** The controller steps of the flow so far, comma separated. */
    public static synchronized String readSteps() {
        // For example, steps [a, b] give "a,b", and an empty list gives an empty string.
        return android.text.TextUtils.join(",", ctrlSteps);
    }

    public static synchronized void clearCtrlSteps() {
        ctrlSteps.clear();
    }
}
