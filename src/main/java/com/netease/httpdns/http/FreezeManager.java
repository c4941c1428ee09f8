/*
 * All state sits behind the instance lock. judgeFreeze takes the failure time from its caller,
 * while isHttpDnsFrozen compares against System.currentTimeMillis, so the two agree only when
 * callers pass times from that clock.
 */
package com.netease.httpdns.http;

/**
 * After failed /d requests: code 100 turns IPv6 requests down to IPv4, code 101 counts a failure; three failures within
 * a minute freeze HTTP-DNS for five minutes. initFreeze (a server list arrived) lifts both.
 */
public class FreezeManager {
    public static final int CODE_DOWNGRADE = 100;
    public static final int CODE_FREEZE = 101;
    private static final int MAX_FAILURES = 3;
    private static final long FAILURE_WINDOW = 60 * 1000L;
    private static final long FREEZE_TIME = 5 * 60 * 1000L;
    private static final FreezeManager INSTANCE = new FreezeManager();

    private boolean downgrade;
    private int failures;
    private long firstFailureTime;
    private long frozenUntil;

    public static FreezeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initFreeze() {
        downgrade = false;
        failures = 0;
        firstFailureTime = 0;
        frozenUntil = 0;
    }

    public synchronized boolean isDowngrade() {
        return downgrade;
    }

    public synchronized boolean isHttpDnsFrozen() {
        return System.currentTimeMillis() < frozenUntil;
    }

    public synchronized void judgeFreeze(long time, int code) {
        if (code == CODE_DOWNGRADE) {
            // Downgrade stays on until initFreeze and does not count as a failure.
            downgrade = true;
            return;
        }
        if (code != CODE_FREEZE) {
            return;
        }
        // The window starts at the first failure and does not slide. Failures at 0, 30 and 50
        // seconds freeze until 50 seconds plus five minutes, while a failure at 70 seconds after a
        // first one at 0 restarts the count at 1.
        if (failures == 0 || time - firstFailureTime > FAILURE_WINDOW) {
            failures = 0;
            firstFailureTime = time;
        }
        failures++;
        if (failures >= MAX_FAILURES) {
            frozenUntil = time + FREEZE_TIME;
            failures = 0;
        }
    }
}
