/*
 * Process-wide entry point that accepts diagnosis requests and hands them to one background
 * worker. init must be called first: it creates the single instance with a bounded queue sized by
 * the config, and get returns null until then. Every diagno overload funnels into the
 * seven-argument one, which starts the worker if needed and enqueues a DiagnoInfo. A DiagnoTask
 * running on a single-thread executor takes requests from the queue one at a time. stop ends that
 * task and executor, and a later diagno call starts a fresh task and executor over the same queue.
 */
package com.netease.loginapi.util.network.diagno;

import android.text.TextUtils;

import com.netease.loginapi.util.network.diagno.impl.DiagnoTask;
import com.netease.loginapi.util.network.diagno.request.NapmRequest;

import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class NetDiagno {

    private NetDiagnoseConfig config;

    /**
     * This flag is static and shared across threads; start and stop test and set it under the
     * instance lock, so at most one worker exists for the single instance.
     */
    private static volatile boolean running = false;

    private static final NetDiagno.TraceMode DEFAULT_TRACE_MODE = NetDiagno.TraceMode.AUTO;

    /**
     * Traceroute协议类型
     */
    public enum TraceMode {
        /**
         * Each mode carries the string returned by getModeStr.
         */
        AUTO("a"),// 自动模式
        UDP("-U"),// udp模式
        ICMP("-I");// icmp模式

        private String mModeStr;

        TraceMode(String mode) {
            mModeStr = mode;
        }

        public String getModeStr() {
            return mModeStr;
        }
    }

    private BlockingQueue<DiagnoInfo> diagnoQueue; // 轮询信息队列

    private static NetDiagno diagno;

    private DiagnoTask task; // 网络诊断的任务

    private ExecutorService executorService; // 用单线程进行网络诊断消费轮询队列

    /**
     * 诊断类型
     */
    public enum DiagnoType {
        NETDIAGNO, // 网络诊断
        PING, // ping
        TRACEROUTE, // traceroute
        NSINFO //nsinfo
    }

    public static NetDiagno get() {
        return diagno;
    }

    /**
     * 执行nsInfo请求
     *
     * @return NsInfo结果
     */
    public static String getNsInfo() throws Exception {
        // Instead of returning null, this reports problems as text: an empty response or one
        // without the "dns =" marker yields a "can't get nsInfo" message, so callers get a string
        // unless the request throws.
        String response = new NapmRequest(6, null, null).getResponse();
        if (TextUtils.isEmpty(response)) {
            return "can't get nsInfo: response is null";
        } else if (!response.contains("dns =")) {
            return "can't get nsInfo: response does not contains dns info.";
        } else {
            return response;
        }
    }

    private NetDiagno(NetDiagnoseConfig config) {
        // The queue has a fixed capacity from the config. When it is full, the add in diagno
        // throws, and the request is dropped there.
        diagnoQueue = new LinkedBlockingQueue<>(config.getQueueSize());
        this.config = config;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Any config passed
     * after the first call is ignored.
     */
    public static synchronized NetDiagno init(NetDiagnoseConfig config) {
        if (diagno == null) {
            diagno = new NetDiagno(config);
        }
        return diagno;
    }

    private synchronized void start() {
        if (!running) {
            running = true;
            // The queue belongs to this instance and is reused across restarts, so requests still
            // queued after a stop are processed by the next worker.
            task = new DiagnoTask(diagnoQueue);
            executorService = Executors.newSingleThreadExecutor();
            executorService.submit(task);
        }
    }

    public NetDiagnoseConfig getConfig(){
        return config;
    }

    public synchronized void stop() {
        if (running) {
            // task.stop only sets a flag and shutdown does not interrupt the thread. The worker
            // leaves its loop when it next checks the flag, so a queued item it takes after stop
            // is discarded without a callback.
            task.stop();
            executorService.shutdown();
            running = false;
        }
    }


    public void diagno(String target, String diagnoReason, DiagnoType type, NetworkDiagnoListener listener,
                       int netEnvironment, NetDiagno.TraceMode tracerouteMode) {
        // The target string is passed as both of DiagnoseItem's first two arguments.
        DiagnoseItem diagnoseItem = new DiagnoseItem(target, target, false);
        diagno(diagnoseItem, diagnoReason, type, listener, netEnvironment, tracerouteMode, false);
    }

    public void diagno(String target, String diagnoReason, DiagnoType type, NetworkDiagnoListener listener,
                       int netEnvironment, boolean autoDiagno) {
        final DiagnoseItem diagnoseItem = new DiagnoseItem(target, target, false);
        diagno(diagnoseItem, diagnoReason, type, listener, netEnvironment, DEFAULT_TRACE_MODE, autoDiagno);
    }

    public void diagno(String target, String diagnoReason, DiagnoType type, NetworkDiagnoListener listener,
                       int netEnvironment) {
        diagno(target, diagnoReason, type, listener, netEnvironment, DEFAULT_TRACE_MODE);
    }

    public void diagno(DiagnoseItem diagnoseItem, String diagnoReason, DiagnoType type, NetworkDiagnoListener listener,
                       int netEnvironment, boolean autoDiagno) {
        diagno(diagnoseItem, diagnoReason, type, listener, netEnvironment, DEFAULT_TRACE_MODE, autoDiagno);
    }

    /**
     * 进行网络诊断
     *
     * @param diagnoseItem  网络诊断的诊断对象
     * @param diagnoReason  诊断的原因
     * @param type          诊断的类型
     * @param listener      网络诊断监听器
     * @param netEnvironment 网络环境
     * @param tracerouteMode traceroute模式
     * @param autoDiagno     是否是自动诊断
     */
    public void diagno(DiagnoseItem diagnoseItem, String diagnoReason, DiagnoType type, NetworkDiagnoListener listener,
                       int netEnvironment, NetDiagno.TraceMode tracerouteMode, boolean autoDiagno) {
        // A null listener throws here, before the worker is started or anything is queued.
        Objects.requireNonNull(listener, "listener is null");
        // The worker is started before the target is validated, so even a request that is then
        // dropped starts the thread.
        start();
        String target = diagnoseItem.getDiagnoTarget();
        // NSINFO requests skip the target check because NetDiagnoService does not use the target
        // for them. Other types with a null or blank target are dropped silently; for example, "
        // " trims to "" and returns.
        if (!type.equals(DiagnoType.NSINFO)) {
            if (target == null) {
                return;
            }
            target = target.trim();
            if (target.equals("")) {
                return;
            }
        }
        // LinkedBlockingQueue.add throws IllegalStateException when the queue is full. The empty
        // catch drops the request without notifying the listener.
        try {
            DiagnoInfo info = new DiagnoInfo(diagnoseItem, diagnoReason, type, listener, netEnvironment, tracerouteMode, autoDiagno);
            diagnoQueue.add(info);
        } catch (Throwable t) {
        }
    }

    /**
     * Returns true unconditionally, so the network-access checks in NetDiagnoService always
     * continue to the real diagnosis.
     */
    public static boolean checkNetwork() {
        return true;
    }

}
