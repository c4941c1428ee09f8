/*
 * Probes a fixed list of IPs in parallel on a supplied executor and reports the results in order.
 * execute submits one job per model; each job measures a socket connect, stores the time on a
 * copy, and records the copy as a success or a failure. The synchronized record methods add to the
 * result lists, and once every model has a result, the full list, failures last, goes to
 * onRttScoreFinish. Each success also reports the valid list so far, sorted fastest first.
 */
package com.netease.httpdns.score.socketScore;

import com.netease.httpdns.score.speedtest.impl.Socket80SpeedTest;
import com.netease.httpdns.util.S;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.log.AppLogger;

/**
 * @Description: ip 探测时候使用的 Task
 */
public class RttScoreTask {
    /**
     * The speed test returns this value for a failed probe; it is also stored on failed models,
     * which sort last.
     */
    private static final int ERROR = -1;

    // 存放需要跑马的队列
    private List<IpDetectModel> rttModelTaskList ;

    // 跑马结束的结果集合
    private List<IpDetectModel> rttModelResultList ;

    // rttModelResultList 中针对探测 ip 成功的集合
    private List<IpDetectModel> rttModelValidResultList ;

    private final Socket80SpeedTest socket80SpeedTest ;

    private final ExecutorService executorService;

    private final RttScoreListener listener ;

    public interface RttScoreListener {
        void onRttScoreFail(IpDetectModel IpDetectModel);
        void onRttScoreFinish(List<IpDetectModel> data);
        void onRttScoreSuccess(IpDetectModel ipDetectModel, List<IpDetectModel> rttModelValidResultList);
    }

    public RttScoreTask(List<IpDetectModel> ipDatas,
                             ExecutorService executorService,
                             RttScoreListener listener) {
        this.rttModelTaskList = new ArrayList<IpDetectModel>();
        this.rttModelResultList = new ArrayList<IpDetectModel>();
        this.rttModelValidResultList = new ArrayList<IpDetectModel>();
        // The input list is copied, so later changes to it do not alter the expected result count.
        this.rttModelTaskList.addAll(ipDatas);
        this.listener = listener;
        this.socket80SpeedTest = new Socket80SpeedTest();
        this.executorService = executorService;
    }

    /**
     * 判断是否探测 ip 结束了
     */
    private boolean checkoutIfScoreFinish() {
        // Finish fires once, when the last outstanding result arrives, and it runs while the
        // caller holds the task's lock.
        if (rttModelResultList.size() != rttModelTaskList.size()) {
            return false;
        }
        onRttScoreFinish();
        return true;
    }

    /**
     * Synchronized, so concurrent pool threads add results and check for completion one at a time.
     */
    private synchronized void onRttScoreFail(IpDetectModel model) {
        rttModelResultList.add(model);
        if (listener != null) {
            listener.onRttScoreFail(model);
        }
        this.checkoutIfScoreFinish();
    }

    private void onRttScoreFinish() {
        rttSort(rttModelResultList);
        if (listener != null) {
            listener.onRttScoreFinish(rttModelResultList);
        }
    }

    private synchronized void onRttScoreSuccess(IpDetectModel model) {
        rttModelResultList.add(model);
        rttModelValidResultList.add(model);
        // The listener receives this live list, which later successes keep changing.
        rttSort(rttModelValidResultList);
        if (listener != null) {
            listener.onRttScoreSuccess(model, rttModelValidResultList);
        }
        this.checkoutIfScoreFinish();
    }

    /**
     * 将结果进行排序
     */
    private void rttSort(List<IpDetectModel> rtts) {
        // 会按照 ip.time 进行升序排列
        Collections.sort(rtts, new Comparator<IpDetectModel>() {
            @Override
            public int compare(IpDetectModel model1, IpDetectModel model2) {
                // Nulls and failed times go last, and the rest ascend by time. Example: times 30,
                // -1 and 10 sort to 10, 30, -1.
                return model1 == null ? 1 : (model2 == null ? -1 : ((model1.getTime() == ERROR) ? 1 : ((model2.getTime() == ERROR) ? -1 : (model1.getTime() - model2.getTime()))));
            }
        });
    }

    /**
     * 开始进行跑马测试
     */
    public void  execute() {
        // An empty task list submits nothing and so never reports finish.
        for (final IpDetectModel ipDetectModel : rttModelTaskList) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        String ip = ipDetectModel.getIp();

                        // 仅仅只是测 socket
                        int spt = socket80SpeedTest.speedTest(ip);

                        // The preset delay is added so that a model can be ranked behind others on
                        // purpose.
                        int rtt = spt + ipDetectModel.getDelay();

                        // The result goes on a copy, leaving the queued model untouched.
                        final IpDetectModel oIpDetectModel = new IpDetectModel(ipDetectModel);
                        if (spt == ERROR) {
                            oIpDetectModel.setTime(ERROR);
                            onRttScoreFail(oIpDetectModel);
                        } else {
                            oIpDetectModel.setTime(rtt);
                            onRttScoreSuccess(oIpDetectModel);
                        }
                    } catch (Throwable e) {
                        if (S.LOG.enabled) {
                            AppLogger.logError("[SerialRttScoreTask]run error : " + e.getMessage());
                        }
                    }
                }
            });
        }
    }


}
