/*
 * Passes name and config up to CrashHook with a null reporter.
 */
package crash;

import config.CrashConfig;

/** The ANR monitor: it cares about the texts the crash config lists under its kind ("anr"). */
public class AnrHook extends CrashHook {
    public AnrHook(String name, CrashConfig config) {
        super(name, config, null);
    }
}
