package selfcheck;

import app.process.AnrProcessMonitor;
import crash.handler.CrashHandler;
import app.debug.LooperPrinterHook;
import nativebridge.NativeBridge;

public final class SelfChecker {
    public final CrashHandler jsonStore;
    public final NativeBridge netStore;
    public final AnrProcessMonitor hashStore;
    public final LooperPrinterHook idStore;

    public SelfCheckListener listener;

    public SelfChecker() {
        jsonStore = new CrashHandler();
        netStore = new NativeBridge();
        hashStore = new AnrProcessMonitor();
        idStore = new LooperPrinterHook();
    }

    public static SelfChecker instance;
}
