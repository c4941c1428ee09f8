/*
 * Wraps the port-80 TCP connect timer. init must be called before speedTest, or the null field
 * throws.
 */
package com.netease.httpdns.score.speedtest;

import com.netease.httpdns.score.speedtest.impl.Socket80SpeedTest;

/**
 * The speed test ScoreSort runs on each IP.
 */
public class SpeedTestManager {
    private Socket80SpeedTest speedTest;

    public void init() {
        speedTest = new Socket80SpeedTest();
    }

    public int speedTest(String ip) {
        return speedTest.speedTest(ip);
    }
}
