/*
 * Holds one queued diagnosis request: the item to diagnose, the reason, the diagnosis type, the
 * listener to call back, the traceroute mode and whether the diagnosis is automatic. Every field
 * is final except netEnvironment, which a listener may overwrite in its pre-start check before
 * DiagnoTask runs the request; UserDiagnoListener does this.
 */
package com.netease.loginapi.util.network.diagno;

public class DiagnoInfo {

    public final DiagnoseItem item;
    /**
     * 诊断的网络环境
    */
    public int netEnvironment;

    public final String reason; // 诊断原因
    public final NetDiagno.DiagnoType type; // 诊断类型
    public final NetworkDiagnoListener listener; // 网络回调监听
    public final boolean autoDiagno; // 是否是自动诊断
    public final NetDiagno.TraceMode tracerouteMode; // traceroute的协议模式

    public DiagnoseItem getItem() {
        return item;
    }

    public DiagnoInfo(DiagnoseItem item, String reason, NetDiagno.DiagnoType type, NetworkDiagnoListener listener, int netEnvironment, final NetDiagno.TraceMode tracerouteMode) {
        // This constructor fixes autoDiagno to false.
        this(item, reason, type, listener, netEnvironment, tracerouteMode, false);
    }

    /**
     * This is the only mutation after construction. It is called on the worker thread, before
     * NetDiagnoService reads the value into the result.
     */
    public void setNetEnvironment(int netEnvironment){
        this.netEnvironment = netEnvironment;
    }

    public DiagnoInfo(DiagnoseItem item, String reason, NetDiagno.DiagnoType type, NetworkDiagnoListener listener, int netEnvironment,final NetDiagno.TraceMode tracerouteMode, boolean autoDiagno) {
        this.item = item;
        this.reason = reason;
        this.type = type;
        this.listener = listener;
        this.netEnvironment = netEnvironment;
        this.autoDiagno = autoDiagno;
        this.tracerouteMode = tracerouteMode;
    }
}
