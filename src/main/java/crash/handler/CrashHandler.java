/*
 * Installs itself as the default uncaught-exception handler while keeping the previous one, and
 * restore puts that one back. On a crash it notifies the ANR handler and renders the stack trace
 * into a string. It then passes the throwable and that text to the inherited check, and finally
 * forwards the crash to the saved handler.
 */
package crash.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.epay.brick.rcollect.anr.AnrHandler;

import selfcheck.CareInfoChecker;
import selfcheck.InfoListener;
import dialog.DefaultFailHandler;
import monitor.Monitor;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler extends CareInfoChecker implements Thread.UncaughtExceptionHandler {

    /**
     * Handler that was the default when init ran, and the one crashes are forwarded to; null
     * before init or if none was set.
     */
    public Thread.UncaughtExceptionHandler defaultHandler = null;

    /**
     * Installs this handler as the default one, keeping the previous handler to pass crashes on to.
     */
    public void init(Context ctx, Monitor looper, InfoListener listener) {
        monitor = looper;
        this.listener = listener;
        Thread.UncaughtExceptionHandler default_handler = Thread.getDefaultUncaughtExceptionHandler();
        // Already installed: storing this as defaultHandler would make uncaughtException forward
        // to itself without end.
        if (this.equals(default_handler)) {
            // TextUtils.isEmpty(null) is true, so the tag is always Self-Check.
            String TAG = TextUtils.isEmpty(null) ? "Self-Check" : "Self-Check_null";
            Log.i(TAG, "UncaughtExceptionHandler is JavaCrashCheckRegister");
            return;
        }
        defaultHandler = default_handler;
        try {
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Exception e) {
            DefaultFailHandler.logError(null, "setDefaultUncaughtExceptionHandler failed", e);
        }
    }

    /**
     * Puts the previous default handler back, as long as this handler is still the installed one.
     */
    public void restore() {
        // If other code replaced the handler after init, putting defaultHandler back would discard
        // that newer handler.
        if (!this.equals(Thread.getDefaultUncaughtExceptionHandler())) {
            String TAG = TextUtils.isEmpty(null) ? "Self-Check" : "Self-Check_null";
            Log.i(TAG, "thread default handler has resetted");
            return;
        }
        try {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        } catch (Exception e) {
            DefaultFailHandler.logError(null, e.getMessage(), e);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            AnrHandler.instance.notifyCrashed();
            StringWriter swriter;
            PrintWriter pwriter;
            try {
                swriter = new StringWriter();
                pwriter = new PrintWriter(swriter);
                ex.printStackTrace(pwriter);
                String stack = swriter.toString();
                check(ex, stack);
            } catch (Exception e) {
                DefaultFailHandler.logError(null, e.getMessage(), e);
            }
        } catch (Exception ex1) {
            DefaultFailHandler.logError(null, "handleException failed", ex1);
        }
        // Reached even when reporting failed, since both try blocks catch their exceptions.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
