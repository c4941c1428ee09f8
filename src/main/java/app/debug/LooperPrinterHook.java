/*
 * Hooks main-thread message logging by putting the shared BlockPrinter in front of the previously
 * installed Printer, and takes it out again.
 */
package app.debug;

import android.content.Context;
import android.os.Looper;
import android.util.Printer;

import monitor.Monitor;

import belvaren.ActivityLauncher;
import belvaren.BlockPrinter;

import selfcheck.CareInfoChecker;
import selfcheck.InfoListener;

public final class LooperPrinterHook extends CareInfoChecker {

    public LooperPrinterHook(){}

    public final void install(Context context, Monitor monitor, InfoListener lis) {

        // Monitor and listener go into inherited fields; a second install adds no second
        // BlockPrinter.
        this.monitor = monitor;
        this.listener = lis;

        BlockPrinter blockPrinter = BlockPrinter.INSTANCE;
        Printer printer = (Printer)ActivityLauncher.getLooperLogging(Looper.getMainLooper());
        // Wrap the main looper's current printer unless ours is already installed.
        boolean notInstalled = blockPrinter.equals(printer) ^ true;
        if (notInstalled) {
            // Kept so uninstall can restore it.
            blockPrinter.next = printer;
            Looper.getMainLooper().setMessageLogging((Printer)blockPrinter);
        }
    }

    public final void uninstall() {
        BlockPrinter blockPrinter = BlockPrinter.INSTANCE;
        Printer printer = (Printer)ActivityLauncher.getLooperLogging(Looper.getMainLooper());
        // Restores only while our printer is still installed, so a later replacement is not
        // undone.
        if (blockPrinter.equals(printer)) {
            Looper.getMainLooper().setMessageLogging(blockPrinter.next);
        }
    }
}
