/*
 * Runs as the worker loop on NetDiagno's single-thread executor. Each pass blocks on the shared
 * queue, asks the request's listener whether to proceed, runs NetDiagnoService, and reports the
 * result back through the same listener. The loop continues until stop is called or the thread is
 * interrupted.
 */
package com.netease.loginapi.util.network.diagno.impl;

import com.netease.loginapi.util.network.diagno.DiagnoInfo;
import com.netease.loginapi.util.network.diagno.NetDiagnoResult;
import com.netease.loginapi.util.network.diagno.NetDiagnoseConfig;
import com.netease.loginapi.util.network.diagno.NetworkDiagnoListener;

import java.util.concurrent.BlockingQueue;

public class DiagnoTask implements Runnable {
    /**
     * Volatile because stop is called from another thread while the worker thread reads the flag.
     */
    private volatile boolean stop = false;
    private BlockingQueue<DiagnoInfo> diagnoQueue;
    private NetDiagnoseConfig config;

    public DiagnoTask(BlockingQueue<DiagnoInfo> diagnoQueue) {
        this.diagnoQueue = diagnoQueue;
    }

    private NetDiagnoResult getResult(DiagnoInfo info) {
        return NetDiagnoService.getInstance().diagno(info);
    }

    @Override
    public void run() {
        while (!stop && !Thread.currentThread().isInterrupted()) {
            NetDiagnoResult result = null;
            DiagnoInfo info = null;
            try {
                info = diagnoQueue.take();
                // Checked again after take returns, because stop may have been called while the
                // thread was blocked waiting for a request.
                if (!stop) {
                    NetworkDiagnoListener listener = info.listener;
                    if (listener != null && listener.onPreDiagnoseStartCheck(info)) {
                        result = getResult(info);
                    }
                }
            } catch (InterruptedException e) {
                LogUtils.logConsole(e.getMessage());
            } catch (Exception e) {
                LogUtils.logConsole(e.getMessage());
            }
            // Runs even when result is null, because the pre-check refused or the diagnosis threw,
            // so the listener gets a callback for every request taken before stop. Exceptions from
            // the listener are logged so the loop keeps running.
            try {
                if (!stop && info != null) {
                    NetworkDiagnoListener listener = info.listener;
                    if (listener != null) {
                        listener.onDiagnoFinished(result);
                    }
                }
            } catch (Exception e) {
                LogUtils.logConsole(e.getMessage());
            }
        }
    }

    public void stop() {
        stop = true;
    }
}
