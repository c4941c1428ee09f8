package com.netease.epay.sdk.datac;

import java.util.ArrayList;

/** The controller steps recorded for the data points of the running flow. */
public final class DataPointCaches {
    public static final ArrayList<String> ctrlSteps = new ArrayList<>();

    public static synchronized void clearCtrlSteps() {
        ctrlSteps.clear();
    }
}
