/*
 * One compatibility rule; implementations append any warnings to the shared CompatReport.
 */
package app.core;

public interface CompatCheck {
    void check(CompatReport report);
}
