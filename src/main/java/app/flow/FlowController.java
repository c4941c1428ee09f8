/*
 * Tears down a payment flow and hands its result to the caller. resetFlow finishes the open
 * activities. Then, only while a business flow is active, it restores the original business type,
 * flushes pending data points, destroys and clears the registered controllers, and resets
 * JsonUtil, the log, the service container and the network receiver. Last, it passes the result to
 * the listener stored under its biz code. finishWithError builds that result from an error code
 * and message.
 */
package app.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.netease.epay.sdk.base.datacoll.DataPoint;
import com.netease.epay.sdk.base.datacoll.DataPointBatcher;
import com.netease.epay.sdk.base.datacoll.RamDataSendTask;
import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.receiver.NetBroadCast;
import com.netease.epay.sdk.base.util.ActivityStack;
import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.ClearLogHandlerTask;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.datac.DataPointCaches;

import biz.BizType2;
import app.controller.ControllerRegistry;
import devicedata.DeviceInfo;
import devicedata.SceneConfig;
import app.jsbridge.BridgeRegistry;
import app.pay.action.PayListener;
import result.PayResult2;
import service.ServiceContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class FlowController {
    /**
     * Result listeners keyed by biz code; each entry is removed before it is invoked, so a
     * registration gets at most one result.
     */
    public static final SparseArray<PayListener> callbacks;

    /**
     * Activities are handled on every call, but the rest of the teardown and the listener callback
     * run only while bizType is not ORIGINAL_BIZ, so a second call for the same flow delivers
     * nothing.
     */
    public static void resetFlow(PayResult2 payResult2) {
        ActivityStack activityStack = ActivityStack.getInstance();
        Activity topActivity = null;
        // Finish every activity except those whose class is marked to be kept
        while (activityStack.activities.size() > 0) {
            Activity topAct = activityStack.activities.pop();
            if (topAct != null) {
                if (activityStack.excludedClasses.contains(topAct.getClass())) {
                    // If several kept activities are found, only the last one popped is remembered
                    // and put back; earlier kept ones leave the stack without being finished.
                    topActivity = topAct;
                } else {
                    topAct.finish();
                }
            }
        }
        if (topActivity != null) {
            activityStack.activities.add(topActivity);
        }
        if (SceneConfig.bizType == BizType2.ORIGINAL_BIZ) {
            return;
        }
        // finishWithError reads the biz code before this reset, so the result still carries the
        // flow's own code.
        SceneConfig.bizType = BizType2.ORIGINAL_BIZ;
        ErrorConstant.EXIT_CODES.contains(payResult2.code);
        CustomerDataBus customerDataBus = DeviceInfo.customerData;
        int batchSize = DataPointBatcher.batchSize;
        // Send the data points still waiting in the batch
        synchronized (DataPointBatcher.class) {
            ArrayList cache = DataPointBatcher.pendingPoints;
            if (cache.size() > 0) {
                // Copying and clearing happen in one synchronized block, so the send task works on
                // its own array while the shared list starts empty again.
                DataPoint[] points = (DataPoint[]) cache.toArray(new DataPoint[0]);
                new RamDataSendTask().execute(points);
                cache.clear();
            }
        }
        Map<String, String> classNames = ControllerRegistry.controllerMap;
        synchronized (ControllerRegistry.class) {
            Collection<BaseController> collection = ControllerRegistry.controllers.values();
            if (collection != null) {
                for (BaseController controller : collection) {
                    // The destroyed flag makes onDestroy run once per controller; one already
                    // destroyed only triggers the warning.
                    if (!controller.destroyed) {
                        controller.destroyed = true;
                        controller.onDestroy();
                        continue;
                    }
                    DebugLog.warn("\u8b66\u544a\uff01\uff01\uff01Controller \u91cd\u590d destroy\uff0c\u8bf7\u6392\u67e5\u5904\u7406\u5f02\u5e38\uff01\uff01\uff01");
                }
            }
            ControllerRegistry.controllers.clear();
            ControllerRegistry.pendingCallbacks.clear();
            DataPointCaches.clearCtrlSteps();
            ControllerRegistry.current = null;
        }
        JsonUtil.clearAll();
        HashMap handlers = BridgeRegistry.handlers;
        BridgeRegistry.RegistryHolder.instance.getClass();
        DeviceInfo.initialized = false;
        Handler handler = DebugLog.handler;
        if (handler != null) {
            handler.post(new ClearLogHandlerTask());
        }
        ServiceContainer.Holder.INSTANCE.services.clear();
        Context context = NetBroadCast.appContext;
        // The receiver is unregistered only when both context and instance exist; both fields are
        // then nulled so a later call skips this step.
        if (context != null) {
            NetBroadCast receiver = NetBroadCast.instance;
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                NetBroadCast.instance = null;
                NetBroadCast.appContext = null;
            }
        }
        PayListener listener = callbacks.get(payResult2.bizCode);
        if (listener != null) {
            // Removed before onResult, so a listener that calls back into this class is not handed
            // this result again.
            callbacks.remove(payResult2.bizCode);
            listener.onResult(payResult2);
        }
    }

    public static void finishWithError(String str, String str2) {
        // Example: if bizType's code is 3, the result carries bizCode 3 even though resetFlow then
        // switches bizType to ORIGINAL_BIZ; cancelled is always false here.
        PayResult2 payResult2 = new PayResult2();
        payResult2.bizCode = SceneConfig.bizType.getCode();
        payResult2.cancelled = false;
        payResult2.msg = str2;
        payResult2.code = str;
        resetFlow(payResult2);
    }

    static {
        SparseArray<PayListener> sparseArray = new SparseArray<>(8);
        callbacks = sparseArray;
    }
}
