/*
 * Keeps the SDK's live controllers and the continuations they exit to, all in static state. start
 * looks up a class name for the controller name, builds the controller reflectively, registers it
 * and its callback under the lock, and then starts it. remove undoes the registration. The bus,
 * session and key getters read the current controller or fall back to the shared DeviceInfo bus.
 * The many one-line aliases all funnel into start or get.
 */
package app.controller;

import android.content.Context;

import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.controller.BaseController;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import devicedata.DeviceInfo;

/**
 * The SDK's controllers by name: start builds the controller class the name maps to (set by
 * Epay.prepareLoading from ControllerMapHolder) with its params and the continuation to call when
 * it exits, and keeps it until it exits or the flow is torn down (FlowController).
 */
public final class ControllerRegistry {
    /** Controller name to class name. */
    public static Map<String, String> controllerMap;
    /** Live controllers by name, in start order. */
    public static final LinkedHashMap<String, BaseController> controllers = new LinkedHashMap<>();
    /** The continuation each live controller exits to, by controller name. */
    public static final HashMap<String, Controller> pendingCallbacks = new HashMap<>();
    /** The controller started last. */
    public static BaseController current;

    /**
     * A failed lookup or construction never registers anything. A success makes the new controller
     * current, with the previous current as its parent.
     */
    public static void start(String name, Context context, JSONObject params, Controller callback) {
        String className = controllerMap == null ? null : controllerMap.get(name);
        BaseController controller = null;
        if (className != null) {
            try {
                // The class needs a public constructor taking (JSONObject, Controller). Any
                // reflection or constructor failure is logged under EP0102 and treated as missing.
                controller = (BaseController) Class.forName(className).getConstructor(JSONObject.class, Controller.class).newInstance(params, callback);
            } catch (Exception e) {
                EpayLog.logError("EP0102", e);
            }
        }
        // A missing controller is reported, and the callback is answered at once with FC0302, so
        // the caller still gets exactly one result.
        if (controller == null) {
            reportMissing(name);
            if (callback != null) {
                callback.handle(new ControllerResult("FC0302", "SDK内部出现错误退出"));
            }
            return;
        }
        synchronized (ControllerRegistry.class) {
            if (callback != null) {
                // The callback learns its controller's name, the key under which remove later
                // drops it.
                callback.name = name;
                pendingCallbacks.put(name, callback);
            }
            // Pushes onto a parent chain. For example, starting "register" and then "pay" gives
            // pay.parent == register and current == pay.
            controller.parent = current;
            current = controller;
            // Starting a name again replaces the entry but keeps its first position in the
            // LinkedHashMap's order, and it also replaces that name's pending callback.
            controllers.put(name, controller);
        }
        DebugLog.logDebug("start controller:" + name);
        // Called outside the lock, so a controller that starts another one from here does not hold
        // the registry's monitor.
        controller.start(context);
    }

    public static void startController(String name, Context context, JSONObject params, Controller callback) {
        start(name, context, params, callback);
    }

    public static void launch(String name, Context context, JSONObject params, Controller callback) {
        start(name, context, params, callback);
    }

    public static void dispatch(String name, Context context, JSONObject params, Controller callback) {
        start(name, context, params, callback);
    }

    public static void execute(String name, Context context, JSONObject params, Controller callback) {
        start(name, context, params, callback);
    }

    public static void invoke(String name, Context context, JSONObject params, Controller callback) {
        start(name, context, params, callback);
    }

    public static void request(String name, Context context, JSONObject params, Controller callback) {
        start(name, context, params, callback);
    }

    public static void sign(String name, Context context, JSONObject params, Controller callback) {
        start(name, context, params, callback);
    }

    public static void open(String name, Context context, JSONObject params, Controller callback) {
        start(name, context, params, callback);
    }

    public static void j(String name, Context context, JSONObject params, Controller callback) {
        start(name, context, params, callback);
    }

    /**
     * The cast is unchecked; a wrong T surfaces as a ClassCastException at the caller's
     * assignment, and an unknown name returns null.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends BaseController> T get(String name) {
        return (T) controllers.get(name);
    }

    public static <T extends BaseController> T getController(String name) {
        return get(name);
    }

    public static <T extends BaseController> T find(String name) {
        return get(name);
    }

    public static <T extends BaseController> T findController(String name) {
        return get(name);
    }

    /**
     * An unsynchronized read of the static field.
     */
    public static BaseController getCurrent() {
        return current;
    }

    /** Drops an exited controller; current falls back to its parent. */
    public static synchronized void remove(String name) {
        // Unknown or null names change nothing.
        if (name == null) {
            return;
        }
        BaseController controller = controllers.remove(name);
        pendingCallbacks.remove(name);
        // current moves back only when the removed controller was current. Removing any other one
        // leaves current as it was.
        if (controller != null && controller == current) {
            current = controller.parent;
        }
    }

    /** The bus of the running controller, or the shared one. */
    public static CustomerDataBus getBus() {
        BaseController controller = current;
        // Reads current once into a local, so a concurrent remove cannot swap it between the check
        // and the call.
        return controller != null ? controller.getBus() : DeviceInfo.getCustomerDataBus();
    }

    public static CustomerDataBus getBus(String name) {
        BaseController controller = get(name);
        // Same fallback as getBus(), but keyed by name instead of the current controller.
        return controller != null ? controller.getBus() : DeviceInfo.getCustomerDataBus();
    }

    public static CustomerDataBus getCustomerDataBus() {
        return getBus();
    }

    /** The session id of the running flow. */
    public static String getSession() {
        return getBus().sessionId;
    }

    /** The names of the live controllers in start order, e.g. "register>pay". */
    public static synchronized String getControllerChain() {
        // Iterates in insertion order. For example, live "register" then "pay" gives
        // "register>pay", and none gives "".
        StringBuilder sb = new StringBuilder();
        for (String name : controllers.keySet()) {
            if (sb.length() > 0) {
                sb.append('>');
            }
            sb.append(name);
        }
        return sb.toString();
    }

    /** The session id of the running flow: the key its passwords are encrypted under. */
    public static String getKey() {
        return getSession();
    }

    public static String getKey(String name) {
        return getBus(name).sessionId;
    }

    public static String getSessionToken() {
        return getSession();
    }

    public static CustomerDataBus getPayInfo(String name) {
        return getBus(name);
    }

    public static void reportMissing(String name) {
        // Only reports the name; the caller decides what happens next.
        EpayLog.reportBusinessError("controller not available: " + name);
    }
}
