/*
 * A Looper logging Printer that turns ">>>>> Dispatching" and "<<<<< Finished" lines into start
 * and stop signals for BelvaRen, then forwards every line to next. A message that finishes before
 * timeoutMs is discarded unreported.
 */
package belvaren;

import android.util.Printer;

public final class BlockPrinter implements Printer {

    public static final BlockPrinter INSTANCE = new BlockPrinter();

    public Printer next;

    @Override
    public final void println(String msg) {
        // 主线程开始分发消息：启动超时上报与调用栈采样
        if (msg.startsWith(">>>>> Dispatching")) {
            if (BelvaRen.instance == null) {
                synchronized (BelvaRen.class) {
                    if (BelvaRen.instance == null) {
                        BelvaRen.instance = new BelvaRen();
                    }
                }
            }
            BelvaRen instance = BelvaRen.instance;
            if (BelvaRen.timeoutMs < 100L) {
                BelvaRen.timeoutMs = 100L;
            }
            // Sampling begins 100ms into the message and the report is due at timeoutMs, e.g. with
            // 1000ms, a 300ms message is sampled about ten times and then cancelled.
            instance.handler.postDelayed(instance.reportTask, BelvaRen.timeoutMs);
            instance.handler.postDelayed(instance.sampleTask, 100L);
            instance.collectCount = 0;
        }

        // 消息处理结束：清空采样并取消未执行的任务
        if (msg.startsWith("<<<<< Finished")) {
            if (BelvaRen.instance == null) {
                synchronized (BelvaRen.class) {
                    if (BelvaRen.instance == null) {
                        BelvaRen.instance = new BelvaRen();
                    }
                }
            }
            BelvaRen instance = BelvaRen.instance;
            instance.blockStacks.clear();
            // Removing every callback cancels both the pending report and the self-reposting
            // sample loop.
            instance.handler.removeCallbacksAndMessages(null);
        }

        if (next != null) {
            next.println(msg);
        }
    }
}
