/*
 * A BelvaRen.Reporter that keeps the LooperPrinterHook it was built with.
 */
package app.debug;

import belvaren.BelvaRen;

public final class HookCallback implements BelvaRen.Reporter {
    public final LooperPrinterHook delegate;

    public HookCallback(LooperPrinterHook delegate) {
        this.delegate = delegate;
    }
}
