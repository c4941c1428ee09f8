/*
 * Measures how long an SDK flow takes and reports it as one speed event. recordEvent stamps named
 * moments: "register" clears the previous run, and the first later event with a page config
 * becomes bizType. startEntry and endEntry time named segments already held in pageEntries, while
 * loadStartTime and lastDrawTime mark when segment timing began and last ended. report derives
 * durations from these shared fields plus startTime, endTime, drawTime and loadTime, sends them
 * through PacManReporter, then resets. startTime, pageConfig and currentPage are not cleared by
 * reset.
 */
package app.speed;

import android.text.TextUtils;

import com.netease.epay.sdk.base.core.SdkConfig;

import java.util.HashMap;
import java.util.Map;

import app.report.PacManReporter;
import app.track.ExtraDataPoint;
import config.BizConfig;

public final class SpeedTracker {
    public static SpeedTracker instance;
    /**
     * Maps event names to the last millisecond each was recorded; a repeated name overwrites the
     * earlier time.
     */
    public final HashMap<String, Long> timestamps = new HashMap<>();
    /**
     * Only names already present here are timed by startEntry and endEntry; this class never adds
     * any.
     */
    public final HashMap<String, SpeedEntry> pageEntries = new HashMap<>();

    public BizConfig pageConfig;
    public String currentPage;
    public String bizType;
    public String token;

    /**
     * Not cleared by reset, so a start time set before register survives the reset that register
     * triggers.
     */
    public long startTime;
    public long endTime;
    public long drawTime;
    public long loadTime;
    public long loadStartTime;
    public long lastDrawTime;

    public static SpeedTracker getInstance() {
        if (instance == null) {
            instance = new SpeedTracker();
        }
        return instance;
    }

    /**
     * 1） 忽略optional的entry后，其余entry均已完成计时
     * 2）没有并行计时则不计算是否完成计时
     *
     * @return 以上两条有一条为真，则认定为完成
     */
    public boolean isAllFinished() {
        // With no entries there is nothing to wait for, so the page counts as finished.
        if (!hasEntries()) {
            return true;
        }

        for (Map.Entry<String, SpeedEntry> item : pageEntries.entrySet()) {
            SpeedEntry entry = item.getValue();
            // Optional entries and null values are skipped; a required entry whose duration is
            // still -1 has not ended.
            if (entry != null && !entry.optional && entry.duration < 0) {
                return false;
            }
        }

        return true;
    }

    public void reset() {
        timestamps.clear();
        pageEntries.clear();
        bizType = null;
        token = null;

        endTime = 0;
        drawTime = 0;
        loadTime = 0;
        loadStartTime = 0;
        lastDrawTime = 0;
    }

    public void report() {
        // Needs both register and the business event stamped, since the durations below subtract
        // those times.
        if (getTotalTime() > 0 && bizType != null && timestamps.get("register") != null
                && timestamps.get(bizType) != null) {   // 统计以总时间>0为准
            ExtraDataPoint.Builder speedEvent = new ExtraDataPoint.Builder();
            speedEvent.eventId = "epaySdkSpeed";

            // Example: startTime 1000, register 1100 and business event 1300 give sdkApiTime 100
            // and registerTime 200.
            long sdkApiTime = timestamps.get("register") - startTime;
            long registerTime = timestamps.get(bizType) - timestamps.get("register");

            long biztotalTime = -1;
            // loadTime takes precedence over drawTime; with neither set, biztotalTime stays -1.
            if (loadTime > 0) {
                biztotalTime = loadTime - timestamps.get(bizType);
            } else if (drawTime > 0) {
                biztotalTime = drawTime - timestamps.get(bizType);
            }

            long bizDurationTime = endTime - timestamps.get(bizType);

            long initalDrawTime = -1;
            if (endTime > 0 && drawTime > 0) {
                initalDrawTime = drawTime - endTime;
            }

            long allApiLoadTime = -1;
            if (hasEntries() && lastDrawTime > 0 && loadStartTime > 0) {
                allApiLoadTime = lastDrawTime - loadStartTime;
            }

            long lastDrawTimeDuration = -1;
            if (loadTime > 0 && lastDrawTime > 0) {
                lastDrawTimeDuration = loadTime - lastDrawTime;
            }

            long totalTime = getTotalTime();
            StringBuffer extraInfo = new StringBuffer();
            extraInfo.append("\nbizType:").append(bizType);

            // sdk api相关埋点
            extraInfo.append("\nSDK API:").append(sdkApiTime);
            extraInfo.append("\nregister:").append(registerTime);
            extraInfo.append("\n").append(bizType).append(" bizTotal:").append(biztotalTime);
            extraInfo.append("\n").append(bizType).append(":").append(bizDurationTime);

            extraInfo.append("\n------------------");


            // 以下为全量信息，全在extraInfo里
            PageInfo2 config = getPageConfig(bizType);
            if (config != null) {
                extraInfo.append("\npageName:").append(config.pageName);
            }

            extraInfo.append("\nsdkUrl:").append(SdkConfig.baseUrl);
            extraInfo.append("\ninitialDraw:").append(initalDrawTime);
            extraInfo.append("\nallApiLoad:").append(allApiLoadTime);
            // HashMap order is unspecified, so the entry lines can come out in any order.
            for (Map.Entry<String, SpeedEntry> item : pageEntries.entrySet()) {
                SpeedEntry entry = item.getValue();
                if (entry != null) {
                    extraInfo.append("\n    " + entry.name + ":" + entry.duration);
                }
            }

            extraInfo.append("\nfinalDraw:").append(lastDrawTimeDuration);

            extraInfo.append("\ntotal:").append(totalTime);

            // 正常信息
            speedEvent.addParam(bizType, "s0");
            speedEvent.addParam(SdkConfig.baseUrl, "s1");
            // Whole seconds, truncated: 1999 ms becomes "1".
            speedEvent.addParam(String.valueOf(totalTime / 1000), "s2");

            // 一点性能数据，方便计算
            speedEvent.addParam(sdkApiTime, "t0");
            speedEvent.addParam(registerTime, "t1");
            speedEvent.addParam(biztotalTime, "t2");
            speedEvent.addParam(bizDurationTime, "t3");
            speedEvent.addParam(initalDrawTime, "t4");
            speedEvent.addParam(allApiLoadTime, "t5");
            speedEvent.addParam(lastDrawTimeDuration, "t6");
            speedEvent.addParam(totalTime, "t7");

            speedEvent.addExtra("extraInfo", extraInfo.toString());

            PacManReporter.report(new ExtraDataPoint(speedEvent));
        }

        // Runs whether or not the event was sent, so each report call ends the current
        // measurement.
        reset();
    }

    /**
     * 计算逻辑：
     * 1） 需要同时有起点startTime和终点endTime
     * 2） 如果有drawTime，以drawTime为准，反之，以结束为准
     * 3） 如果有loadTime，无视drawTime，定为最终时间
     */
    public long getTotalTime() {
        // Without drawTime the -1 start is kept, so startTime 1000 and endTime 1800 give 799; with
        // drawTime 2000 the result is 200 + 800 = 1000; with loadTime 2500 it is 1500.
        long result = -1;

        if (startTime > 0 && endTime > 0) {     // 起点，终点
            if (loadTime > 0) {                 // 管线加载完成事件
                result = loadTime - startTime;
            } else {
                if (endTime > 0 && drawTime > 0) {
                    result = drawTime - endTime;
                }
                result += endTime - startTime;
            }
        }

        return result;
    }

    public boolean hasEntries() {
        return !pageEntries.isEmpty();
    }

    public PageInfo2 getPageConfig(String bizType) {
        if (pageConfig != null) {
            boolean pageEnabled = pageConfig.enabled && pageConfig.whiteList != null
                    && pageConfig.whiteList.contains(currentPage);
            if (pageEnabled && !TextUtils.isEmpty(bizType) && pageConfig.bizMap.containsKey(bizType)) {
                return (PageInfo2) pageConfig.bizMap.get(bizType);
            }
        }

        return null;
    }

    public boolean isInvalid() {
        return TextUtils.isEmpty(bizType) || TextUtils.isEmpty(token);
    }

    public void endEntry(String name) {
        if (isInvalid()) {
            return;
        }

        // Ends only an entry whose duration is still 0 or below; if it was never started,
        // startTime is -1 and duration becomes endTime + 1.
        if (hasEntries() && pageEntries.containsKey(name) && pageEntries.get(name) != null &&
                pageEntries.get(name).duration <= 0) {
            pageEntries.get(name).endTime = System.currentTimeMillis();
            pageEntries.get(name).duration = pageEntries.get(name).endTime - pageEntries.get(name).startTime;
            // Each end moves lastDrawTime forward, so after all entries it holds the latest end,
            // which report uses for allApiLoad and finalDraw.
            lastDrawTime = System.currentTimeMillis();
        }
    }

    public void startEntry(String name) {
        if (isInvalid()) {
            return;
        }

        // Skips an entry that is running (started, not ended); an entry that has already ended
        // gets a new start but keeps its old end and duration, so endEntry will not update it
        // again.
        if (hasEntries() && pageEntries.containsKey(name) && pageEntries.get(name) != null &&
                !(pageEntries.get(name).startTime > 0 && pageEntries.get(name).endTime < 0)) {
            // Only the first start after a reset sets loadStartTime.
            if (loadStartTime <= 0) {
                loadStartTime = System.currentTimeMillis();
            }

            pageEntries.get(name).startTime = System.currentTimeMillis();
        }
    }

    public void recordEvent(String name) {
        if ("register".equals(name)) {
            // 注册为开始点，重置计时
            reset();
        }

        // The first event after register for which getPageConfig returns a config becomes bizType,
        // and later events never replace it. On the register call itself the reset has just
        // cleared timestamps, so register cannot become bizType.
        if (timestamps.containsKey("register") && bizType == null) {
            PageInfo2 config = getPageConfig(name);
            if (config != null) {
                bizType = name;
            }
        }

        timestamps.put(name, System.currentTimeMillis());
    }
}
