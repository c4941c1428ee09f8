/*
 * Reads the first, aggregate line of /proc/stat into a CpuStat of tick counters, which BelvaRen
 * compares across two reads. An IOException, a short line or a non-numeric value leaves the
 * unparsed fields at 0.
 */
package belvaren;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class CpuStatReader {

    public static final class CpuStat {
        // 用户CPU时间
        public long user;
        // 系统CPU时间
        public long system;
        public long idle;                //空闲的CPU时间
        public long iowait;            //等待IO操作完成的CPU时间
        public long irq;                //硬件中断花时间
        public long softirq;            //软件中断花时间
        public long nice;
    }

    public static CpuStat read() {
        String[] stat = {};
        CpuStat cpuStat = new CpuStat();
        BufferedReader cpuInfoReader = null;
        try {
            cpuInfoReader = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream("/proc/stat")), 1000);

            String statStr = cpuInfoReader.readLine();
            stat = statStr.split(" ");
        } catch (IOException e) {
        } finally {
            try {
                cpuInfoReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Example: "cpu  10 2 5 100 1 0 0" splits into nine tokens with an empty one at index 1,
        // giving user 10, nice 2, system 5, idle 100, iowait 1, irq 0 and softirq 0. Fewer tokens
        // return all zeros.
        if (stat.length < 9) {
            return cpuStat;
        }
        // 首行形如 "cpu  user nice system idle iowait irq softirq ..."，按单个空格切分后数值从下标 2 开始
        try {
            // A bad number stops parsing there, and fields already set keep their values.
            cpuStat.user = Long.parseLong(stat[2]);
            cpuStat.nice = Long.parseLong(stat[3]);
            cpuStat.system = Long.parseLong(stat[4]);
            cpuStat.idle = Long.parseLong(stat[5]);
            cpuStat.iowait = Long.parseLong(stat[6]);
            cpuStat.irq = Long.parseLong(stat[7]);
            cpuStat.softirq = Long.parseLong(stat[8]);
        } catch (NumberFormatException e) {
        }
        return cpuStat;
    }
}
