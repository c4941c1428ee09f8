/*
 * Holds one CrashHandler, NativeInfoChecker, AnrProcessMonitor and LooperPrinterHook, all created
 * in the constructor, along with a listener and a static instance field.
 */
package selfcheck;

import app.process.AnrProcessMonitor;
import crash.handler.CrashHandler;
import app.debug.LooperPrinterHook;
import nativebridge.NativeInfoChecker;

public final class SelfChecker {
    public final CrashHandler jsonStore;
    public final NativeInfoChecker netStore;
    public final AnrProcessMonitor hashStore;
    public final LooperPrinterHook idStore;

    public SelfCheckListener listener;

    public SelfChecker() {
        jsonStore = new CrashHandler();
        netStore = new NativeInfoChecker();
        hashStore = new AnrProcessMonitor();
        idStore = new LooperPrinterHook();
    }

    public static SelfChecker instance;
}
