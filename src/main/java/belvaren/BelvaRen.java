/*
 * Samples the main thread's call stack while a message is being handled and, once handling runs
 * past timeoutMs, reports the most frequent stack with heap and CPU usage. sampleTask and
 * reportTask run on one background HandlerThread through handler and share blockStacks and
 * collectCount. sampleTask adds or counts an entry on each run and re-posts itself; reportTask
 * picks the highest count, measures CPU over 360ms and sends the text onward. BlockPrinter posts
 * both tasks when a message starts, then cancels them and clears blockStacks when it ends.
 */
package belvaren;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import hex.HexChars;


import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 主线程阻塞监控模块
 * 采样主线程调用栈，超时后输出出现次数最多的栈
 */
public final class BelvaRen {

    public interface Reporter {
    }

    public static BelvaRen instance;

    public static Reporter reporter;

    /**
     * Delay before reportTask fires after a message starts; BlockPrinter raises any value below
     * 100 to 100 before using it.
     */
    public static long timeoutMs = 1000L;

    // 采样到的调用栈，以栈内容的 hashCode 为键
    public final HashMap<String, BlockEntry> blockStacks = new HashMap<>();

    /**
     * Runs of sampleTask in the current message, reset to 0 by BlockPrinter at each start and
     * shown as CollectCount.
     */
    public int collectCount;

    public BelvaRen() {
        // 采样与上报在独立线程中执行
        HandlerThread monitorThread = new HandlerThread("epayLog");
        monitorThread.start();
        handler = new Handler(monitorThread.getLooper());
    }

    public final Handler handler;

    public final Runnable sampleTask = new Runnable() {

        @Override
        public void run() {

            collectCount++;
            final StackTraceElement[] st = Looper.getMainLooper().getThread().getStackTrace();
            BlockEntry newBlockEntry = null;
            if (st != null && st.length != 0) {
                //堆栈总和
                StringBuilder stackInformation = new StringBuilder();
                String key = null;
                //不取栈底的7行
                for (int j = 0; j < st.length - 7; j++) {
                    if (st[j] == null) {
                        continue;
                    }
                    String single = st[j].toString();
                    //以第一行 sdk 栈帧的 MD5 作为 key
                    if (key == null && single.startsWith("com.netease.epay.sdk")) {
                        String digest;
                        try {
                            MessageDigest md5 = MessageDigest.getInstance("MD5");
                            md5.reset();
                            md5.update(single.getBytes("UTF-8"));
                            byte[] bytes = md5.digest();
                            StringBuilder hex = new StringBuilder(bytes.length * 2);
                            for (byte b : bytes) {
                                hex.append(HexChars.DIGITS[(b & 0xf0) >>> 4]);
                                hex.append(HexChars.DIGITS[b & 0xf]);
                            }
                            digest = hex.toString().toLowerCase();
                        } catch (Exception e) {
                            e.printStackTrace();
                            digest = single;
                        }
                        // Each byte becomes two characters from HexChars.DIGITS, high nibble
                        // first, and the result ends upper-cased. If hashing throws, the frame
                        // text itself is upper-cased instead, and a stack with no such frame keeps
                        // a null key.
                        key = digest.toUpperCase();
                    }
                    stackInformation.append(single).append("\n");
                    // Breaking after index 21 caps the text at 22 frames, e.g. a 40-frame stack
                    // keeps indices 0..21. A stack of 7 frames or fewer appends nothing yet still
                    // yields an entry with empty text.
                    if (j > 20) break;
                }
                newBlockEntry = new BlockEntry(stackInformation.toString(), key);
            }
            // Only a null or empty stack reaches this return, and sampling then stops for this
            // message because the task is not re-posted.
            if (newBlockEntry == null) {
                return;
            }
            //在已有的集合中找是否已存在这个堆栈的统计信息
            BlockEntry blockVal = blockStacks.get(String.valueOf(newBlockEntry.hashCode()));
            //这个堆栈的统计信息 ，不存在就put进去，存在就+1
            if (blockVal == null) {
                // The key is String.valueOf(stack.hashCode()), so samples with identical text
                // share one entry.
                blockStacks.put(String.valueOf(newBlockEntry.hashCode()), newBlockEntry);
            } else {
                blockVal.count++;
            }
            //20ms 后再次采样
            handler.postDelayed(this, 20L);
        }
    };


    public final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            // With timeoutMs at its floor of 100, reportTask and the first sampleTask fall due
            // together, and reportTask was posted first, so it finds the map empty and reports
            // nothing.
            if (blockStacks.size() == 0) {
                return;
            }

            boolean occurError = false;
            BlockEntry maxCountEntry = null;
            try {
                Iterator<BlockEntry> iterator = blockStacks.values().iterator();
                if (iterator.hasNext()) {
                    // The first entry seeds the maximum; the strict < keeps the earlier-iterated
                    // entry on a tie, and HashMap order decides which one that is.
                    maxCountEntry = iterator.next();
                    while (iterator.hasNext()) {
                        BlockEntry entity = iterator.next();
                        // 只记录连续期间卡顿最多次数的栈
                        if (maxCountEntry.count < entity.count) {
                            maxCountEntry = entity;
                        }
                    }
                }
            } catch (Exception e) {
                occurError = true;
            }
            if (occurError || maxCountEntry == null) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("TaskTimeout(ms):").append(BelvaRen.timeoutMs)
                    .append("\nUsedMemoryRate:");
            Runtime runtime = Runtime.getRuntime();
            // Used heap over max heap, e.g. 64MB total minus 16MB free over a 256MB max gives
            // 0.1875.
            builder.append((float) (runtime.totalMemory() - runtime.freeMemory()) / runtime.maxMemory())
                    .append("\nUsedCpuRate:");

            // 间隔 360ms 读取两次 /proc/stat，按非空闲时间的增量估算 CPU 使用率
            CpuStatReader.CpuStat cpuStatBegin = CpuStatReader.read();
            long busyCpuTimeBegin = cpuStatBegin.user + cpuStatBegin.nice + cpuStatBegin.system;
            float totalCpuTimeBegin = busyCpuTimeBegin +
                    cpuStatBegin.idle +
                    cpuStatBegin.iowait +
                    cpuStatBegin.irq +
                    cpuStatBegin.softirq;
            float cpuTimeOccupyBegin = totalCpuTimeBegin - cpuStatBegin.idle;
            try {
                // The sleep blocks the monitor thread, so a sampleTask due in this window waits
                // until the report finishes.
                Thread.sleep(360L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            CpuStatReader.CpuStat cpuStatEnd = CpuStatReader.read();
            long busyCpuTimeEnd = cpuStatEnd.user + cpuStatEnd.nice + cpuStatEnd.system;
            float totalCpuTimeEnd = busyCpuTimeEnd +
                    cpuStatEnd.idle +
                    cpuStatEnd.iowait +
                    cpuStatEnd.irq +
                    cpuStatEnd.softirq;
            float cpuTimeOccupyEnd = totalCpuTimeEnd - cpuStatEnd.idle;
            // Example: a begin total of 1000 with idle 600 gives 400 busy, and an end total of
            // 1100 with idle 650 gives 450 busy, so the rate is 50 / 100 = 0.5. An all-zero read
            // makes a total 0 and the rate 0.
            float cpuTimeOccupy = totalCpuTimeEnd != 0.0F && totalCpuTimeBegin != 0.0F ?
                    (cpuTimeOccupyEnd - cpuTimeOccupyBegin) / (totalCpuTimeEnd - totalCpuTimeBegin) :
                    0.0F;

            builder.append(cpuTimeOccupy)
                    .append("\nCollectCount:").append(collectCount)
                    .append("\nBlockStackCount:").append(maxCountEntry.count)
                    .append("\nBlockStackKey:").append(maxCountEntry.key)
                    .append("\nBlockStack:\n").append(maxCountEntry.stack);
            // Reporter declares no methods, so a set reporter is cast to app.debug.HookCallback,
            // and the text is passed to its delegate's check under the tag BelvaRen; without one,
            // the text goes to the error log.
            if (reporter != null) {
                ((app.debug.HookCallback) reporter).delegate.check("BelvaRen", builder.toString());
            } else {
                Log.e("BelvaRen", builder.toString());
            }
        }
    };
}
