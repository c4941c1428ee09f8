/*
 * Rejection policy for a thread pool that logs instead of throwing. It builds a TaskException,
 * renders its stack trace to a string and logs it at level 6 under the Core-ThreadPoolManager tag.
 * The rejected runnable is not run, and the caller of execute sees no exception.
 */
package app.threadpool;

import com.netease.cm.core.module.task.internal.base.TaskException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import logging.CoreLog;
import logging.Logger;

public final class RejectedTaskHandler implements RejectedExecutionHandler {

    @Override
    public final void rejectedExecution(
            Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {

        Throwable exception = new TaskException("PoolWorkQueue is Full : Rejected Execution Handler");

        Logger logger = CoreLog.logger;
        StringWriter writer = new StringWriter();
        exception.printStackTrace(new PrintWriter(writer));
        String stackTrace = writer.toString();
        // The full stack trace text is the log message, so the log shows where the rejection was
        // raised.
        logger.log(logger.target, 6, "Core-ThreadPoolManager", stackTrace);
    }
}
