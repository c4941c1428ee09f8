/* Stand-in for the Bugly crash reporter bundled with the Tencent Cloud face SDK (vendor, not served): only the member called. */
package com.tencent.bugly.idasc.crashreport;

public final class CrashReport {
    /**
     * Empty body, so the flag is ignored here; Bugly's own enableBugly turns crash reporting on or
     * off.
     */
    public static void enableBugly(boolean enable) {
    }
}
