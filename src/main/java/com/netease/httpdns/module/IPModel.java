/*
 * Holds one IP's scoring record. The counts and times are kept as text defaulting to "0", and
 * grade is the sum the plugins add to it.
 */
package com.netease.httpdns.module;

/**
 * The score record of one IP: counts and times as the scoring plugins read them (numbers kept as text), and the grade
 * they add up.
 */
public class IPModel {
    public String ip;
    public String rtt = "0";
    public String successNum = "0";
    public String errNum = "0";
    public String priority = "0";
    public String finallySuccessTime;
    public String finallyFailTime;
    /**
     * ScoreManager resets this to 0 before each scoring run, so grades do not build up across
     * runs.
     */
    public float grade;

    public IPModel(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return "IPModel{ip=" + ip + ", rtt=" + rtt + ", successNum=" + successNum + ", errNum=" + errNum + ", grade=" + grade + '}';
    }
}
