/*
 * Sends SDK results back through FlowController once logger is set, and otherwise falls back to
 * InitStateHandler's not-initialized handling; it also cancels coroutine channels with a fitting
 * cause.
 */
package devicedata;

import android.util.SparseArray;

import com.netease.epay.sdk.base.util.InitStateHandler;

import app.flow.FlowController;
import kotlinx.coroutines.channels.ReceiveChannel;
import request.ErrorHandler;
import oaid.OaidProvider;
import app.pay.action.PayListener;
import result.PayResult2;

import java.util.concurrent.CancellationException;

public final class ErrorReporter {

    public static ErrorHandler logger;
    public static OaidProvider logDelegate;

    public static void logWarning(String tag, String msg) {
        if (logger != null) {
            FlowController.finishWithError(tag, msg);
        } else {
            InitStateHandler.getInstance().onNotInitialized();
        }
    }

    /**
     * Builds a PayResult2 marked as successful, tagged with the code of the current
     * SceneConfig.bizType and carrying errInfo, then resets the flow with it.
     */
    public static void logError(Object errInfo) {
        if (logger != null) {
            SparseArray<PayListener> resp = FlowController.callbacks;
            PayResult2 payResult2 = new PayResult2();
            payResult2.bizCode = SceneConfig.bizType.getCode();
            payResult2.isSuccess = true;
            payResult2.errInfo = errInfo;
            FlowController.resetFlow(payResult2);
        } else {
            InitStateHandler.getInstance().onNotInitialized();
        }
    }

    /**
     * A CancellationException origin is reused as the cause, any other throwable is wrapped in a
     * new CancellationException, and a null origin cancels the channel with a null cause.
     */
    public static final void cancelChannel(ReceiveChannel cc, Throwable origin) {
        CancellationException cause = null;
        if (origin != null) {
            if (origin instanceof CancellationException) {
                cause = (CancellationException) origin;
            }
            if (cause == null) {
                cause = new CancellationException("Channel was consumed, consumer had failed");
                cause.initCause(origin);
            }
        }

        cc.cancel(cause);
    }

}
