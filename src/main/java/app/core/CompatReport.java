/*
 * Collects WarningInfo entries in a final list that starts empty.
 */
package app.core;

import java.util.ArrayList;

/** What the host compatibility checks (CompatCheck) found. */
public final class CompatReport {
    public final ArrayList<WarningInfo> warnings = new ArrayList<>();
}
