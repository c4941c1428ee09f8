/*
 * Plain mutable state with no synchronization; its reporter is built with this monitor and a null
 * config, so whether anything is reported follows this object's enabled flag.
 */
package crash;

import java.util.ArrayList;

/** The registered crash listeners. */
public final class CrashMonitor {
    public static CrashMonitor instance;
    public ArrayList<CrashListener> listeners;
    /** Set once the crash config has been read (RegisterActivity). */
    public boolean initialized;
    /** The host is on the config's white list and this SDK version is not black-listed. */
    public boolean enabled;
    public boolean hooksInstalled;
    /** Where crash monitors send what they found. */
    public final selfcheck.InfoListener reporter = new CrashListener.Reporter(this, null);
}
