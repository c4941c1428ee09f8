/*
 * Pairs a metrics thread with a list of collectors for one report.
 */
package app.core;

import java.util.ArrayList;

public final class PendingReport {

    public MetricsThread owner;
    public ArrayList collectors;
}
