/*
 * Carries one IP to probe, together with its domain, the extra delay to add to its result, and the
 * measured time that RttScoreTask fills in after probing.
 */
package com.netease.httpdns.score.socketScore;

/**
 * @Description: ip 探测使用的 model
 */
public class IpDetectModel {
    private String domain;
    /** ip 可能是 ipv4 也可能是 ipv6 的地址 */
    private String ip;
    /**
     * After a successful probe this holds the measured time plus delay, and after a failed one it
     * holds -1. It is 0 until set.
     */
    private int time;
    // 探测结果上额外叠加的延时
    private int delay;

    /**
     * Leaves domain and ip null and time and delay at 0; detectIps then sets only the ip.
     */
    public IpDetectModel() {

    }

    public IpDetectModel(String domain, String ip, int delay) {
        this.domain = domain;
        this.ip = ip;
        this.delay = delay;
    }

    /**
     * Copies all four fields, so RttScoreTask can record a result on the copy while the queued
     * model stays unchanged.
     */
    public IpDetectModel(IpDetectModel ipDetectModel) {
        this.domain = ipDetectModel.getDomain();
        this.ip = ipDetectModel.getIp();
        this.time = ipDetectModel.getTime();
        this.delay = ipDetectModel.getDelay();
    }

    public int getDelay() {
        return delay;
    }

    public String getDomain() {
        return domain;
    }

    public String getIp() {
        return ip;
    }

    public int getTime() {
        return time;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "IpDetectModel{" +
                "domain='" + domain + '\'' +
                ", ip='" + ip + '\'' +
                ", time=" + time +
                ", delay=" + delay +
                '}';
    }
}
