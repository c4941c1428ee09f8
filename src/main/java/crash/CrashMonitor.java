package crash;

import java.util.ArrayList;

/** The registered crash listeners. */
public final class CrashMonitor {
    public static CrashMonitor instance;
    public ArrayList<CrashListener> listeners;
}
