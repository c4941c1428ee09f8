/*
 * Abstract Task base whose run is final and empty, so no subclass can give run a body of its own.
 */
package app.threadpool;

import com.netease.cm.core.module.task.internal.base.Task;

/**
 * run() 为空实现的任务基类。
 */
public abstract class BaseTask<Params, Progress, Result> implements Task<Params> {

    @Override
    public final void run() {

    }

}
