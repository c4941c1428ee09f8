/*
 * Cross-checks crypto results on a background thread. Callers pass the inputs, the operation and
 * the result they already computed, and the handler recomputes the value with Crypto and compares
 * the two. dispatch checks the app id and the relegation state, lazily starts one HandlerThread
 * and posts the argument array to it, so the comparison does not block the caller. A mismatch is
 * logged and reported with the formatted parameters. An exception is reported with its stack
 * trace, flagged in FensaViaExceptionGuard and stored in the guard's preferences. logDebug prints
 * only for one app-id prefix.
 */
package app.crypto;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.netease.epay.brick.crypto.Crypto;
import com.netease.epay.brick.crypto.CryptoFactor;
import com.netease.epay.sdk.base.crypto.CryptoMethod;

import app.report.PacManReporter;
import app.report.ReportPayload;
import app.track.CommonParamsBuilder;
import devicedata.DeviceInfo;
import fensavia.CrashGuardBase;
import fensavia.FensaViaExceptionGuard;
import crypto.relegate.RelegateChecker;

import java.io.Serializable;

public final class CryptoProxy {

    /**
     * Created lazily in getInstance; proxyThread and handler stay null until the first dispatch
     * that passes the app-id and relegation checks.
     */
    public static CryptoProxy instance;
    public HandlerThread proxyThread;
    public Handler handler;

    // 单例模式 线程安全
    public static CryptoProxy getInstance() {
        if (instance == null) {
            synchronized (CryptoProxy.class) {
                if (instance == null) {
                    instance = new CryptoProxy();
                }
            }
        }
        return instance;
    }

    public static boolean isFensaViaEnabled() {
        boolean result = false;
        // True only when appId is the exact app id or starts with the sdk prefix, and
        // RelegateChecker reports no relegation. A null appId gives false without consulting
        // RelegateChecker.
        boolean enableFensaVia = DeviceInfo.appId != null && (DeviceInfo.appId.equals("com.netease.epay") || DeviceInfo.appId.startsWith("com.netease.epaysdk"));
        if (enableFensaVia) {
            result = !RelegateChecker.instance.isRelegated();
        }
        logDebug("crypto-proxy", "isFensaViaEnable " + result);
        return result;
    }


    public static void logDebug(String tag, String message) {
        // Logs at info level only for app ids with the sdk prefix; other apps, including the
        // exact-match one, get no output.
        if (DeviceInfo.appId != null && DeviceInfo.appId.startsWith("com.netease.epaysdk")) {
            Log.i(tag, message);
        }
    }


    /**
     * Builds a five-line block whose labels are padded so the colons line up, for both logs and
     * reports. result is labelled javaResult and result2 nativeResult, so callers pass the
     * recomputed value last.
     */
    public static String formatLogMessage(String method, Object p1, Object p2, Object result, Serializable result2) {
        StringBuilder builder = new StringBuilder();
        builder.append("     method").append("       : ").append(method).append("\n");
        builder.append("     p1").append("           : ").append(p1).append("\n");
        builder.append("     p2").append("           : ").append(p2).append("\n");
        builder.append("     javaResult").append("   : ").append(result).append("\n");
        builder.append("     nativeResult").append(" : ").append(result2).append("\n");
        return builder.toString();
    }


    /**
     * Layout of params: params[0] is the first input, params[1] is the second input for two-input
     * methods, the second-to-last entry is the CryptoMethod and the last is the caller's result.
     * For example, getMD5 takes (text, CRYPTO_GETMD5_METHOD, md5) and encodePwd takes (pwd,
     * factor, CRYPTO_ENCODEPWD_METHOD, encoded). The class lock means only one caller can create
     * the handler.
     */
    public final void dispatch(Object... params) {
        synchronized (CryptoProxy.class) {
            boolean needProtect = DeviceInfo.appId != null && (DeviceInfo.appId.equals("com.netease.epay") || DeviceInfo.appId.startsWith("com.netease.epaysdk"));
            // The same gate as isFensaViaEnabled; when it fails, the params are dropped with no
            // work and no log.
            if (needProtect) {
                if (!RelegateChecker.instance.isRelegated()) {
                    // The thread and handler are created once and then reused, so later messages
                    // queue on the same looper and are checked one at a time in order.
                    if (handler == null) {
                        logDebug("crypto-proxy", "======================ProxyThead Start=======================");
                        proxyThread = new HandlerThread("CryptoProxyThread");
                        proxyThread.start();
                        handler = new Handler(proxyThread.getLooper()) {
                            @Override
                            public final void handleMessage(@NonNull Message msg) {
                                CryptoMethod method = null;
                                Object p1 = null;
                                Object p2 = null;
                                Object javaResult = null;
                                Object result = null;
                                try {
                                    Object[] args = (Object[]) msg.obj;
                                    // Method and result are read from the end, so one-input and
                                    // two-input calls share the layout. An array that is too short
                                    // throws before method is set, and control goes to the catch.
                                    javaResult = args[args.length - 1];
                                    method = (CryptoMethod) args[args.length - 2];
                                    p1 = args[0];

                                    // Each case reads args[1] only for two-input methods. A method
                                    // with no case leaves result null, so it verifies only when
                                    // the caller's result was also null.
                                    switch (method) {
                                        case CRYPTO_ENCODEPWD_METHOD:
                                            p2 = args[1];
                                            result = Crypto.encodePwd((String) p1, (CryptoFactor) p2);
                                            break;
                                        case CRYPTO_GETMD5_METHOD:
                                            result = Crypto.getMD5((String) p1);
                                            break;
                                        case CRYPTO_GETFLEXIBLESECRET_METHOD:
                                            result = Crypto.getFlexibleSecret((String) p1);
                                            break;
                                        case CRYPTO_TOHEXSTRING_METHOD:
                                            result = Crypto.toHexString((byte[]) p1);
                                            break;
                                        case CRYPTO_GETAESKEY_METHOD:
                                            result = Crypto.getAesKey((CryptoFactor) p1);
                                            break;
                                        case CRYPTO_AESENCODE_METHOD:
                                            p2 = args[1];
                                            result = Crypto.aesEncode((String) p1, (CryptoFactor) p2);
                                            break;
                                        case CRYPTO_ENCODE_METHOD:
                                            p2 = args[1];
                                            result = Crypto.encode((String) p1, (String) p2);
                                            break;
                                        case CRYPTO_DECODE_METHOD:
                                            p2 = args[1];
                                            result = Crypto.decode((byte[]) p1, (String) p2);
                                            break;
                                        case CRYPTO_BASE64ENCODE_METHOD:
                                            result = Crypto.base64Encode((byte[]) p1);
                                            break;
                                        case CRYPTO_BASE64DECODE_METHOD:
                                            result = Crypto.base64Decode((String) p1);
                                            break;
                                    }

                                    // Strings match by equals, byte arrays by length and then
                                    // every byte, and null matches only null; a result of any
                                    // other type stays unverified and is reported. For example,
                                    // javaResult {1,2} against {1,3} passes the length check and
                                    // then fails at index 1.
                                    boolean verifyResult = false;
                                    // 比较结果
                                    if (javaResult instanceof String) {
                                        if (javaResult.equals(result)) {
                                            verifyResult = true;
                                        }
                                    } else if (javaResult instanceof byte[]) {
                                        if (result instanceof byte[]) {
                                            byte[] javaBytes = (byte[]) javaResult;
                                            byte[] nativeBytes = (byte[]) result;
                                            if (javaBytes.length == nativeBytes.length) {
                                                verifyResult = true;
                                                for (int i = 0; i < javaBytes.length; i++) {
                                                    if (javaBytes[i] != nativeBytes[i]) {
                                                        verifyResult = false;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    } else if (javaResult == null) {
                                        if (result == null) {
                                            verifyResult = true;
                                        }
                                    }

                                    logDebug("crypto-proxy-result", verifyResult ? "verify success!" : "verify fail!");
                                    // For password encoding, all four values are blanked, so
                                    // neither the password nor its encoding is logged or reported.
                                    boolean hidePwd = method == CryptoMethod.CRYPTO_ENCODEPWD_METHOD;
                                    String logStr = hidePwd ? formatLogMessage(method.name(), null, null, null, null) : formatLogMessage(method.name(), p1, p2, javaResult, (Serializable) result);
                                    logDebug("crypto-proxy", logStr);
                                    // Only mismatches are reported; a verified result produces
                                    // debug logs only.
                                    if (!verifyResult) {
                                        ReportPayload.ActionParams actionParams = new CommonParamsBuilder();
                                        actionParams.busiName = "EpayCryptoMonitor";
                                        actionParams.actionId = "FC9900";
                                        actionParams.actionParams = logStr;
                                        ReportPayload payload = new ReportPayload(actionParams);
                                        PacManReporter.report(payload);
                                    }


                                } catch (Exception e) {
                                    // hidePwd can only be true when method is non-null, so
                                    // method.name() in that branch always has a value. The other
                                    // branch checks for null because the exception can occur
                                    // before method is assigned.
                                    boolean hidePwd = method == CryptoMethod.CRYPTO_ENCODEPWD_METHOD;
                                    String logStr = hidePwd ? formatLogMessage(method.name(), null, null, null, null) : formatLogMessage(method != null ? method.name() : null, p1, p2, javaResult, (Serializable) result);
                                    logStr += Log.getStackTraceString(e);
                                    logDebug("crypto-proxy-result", logStr);
                                    ReportPayload.ActionParams actionParams = new CommonParamsBuilder();
                                    actionParams.busiName = "EpayCryptoMonitor";
                                    actionParams.actionId = "FC9900";
                                    actionParams.actionParams = logStr;
                                    ReportPayload payload = new ReportPayload(actionParams);
                                    PacManReporter.report(payload);

                                    // 记录Native加密异常并保存到本地
                                    CrashGuardBase guard = FensaViaExceptionGuard.INSTANCE;
                                    // Besides the report, the exception is flagged in memory. When
                                    // the guard has preferences, it is also stored under a fixed
                                    // key with apply, which writes asynchronously.
                                    guard.hasException.set(true);
                                    SharedPreferences prefs = guard.preferences;
                                    if (prefs != null) {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putBoolean("NATIVE_CRYPTO_EXCEPTIONandroid7.9.6", true);
                                        editor.apply();
                                    }
                                }
                            }
                        };
                    }
                    // Message.obtain takes a pooled message, and obj holds the params array
                    // itself, which the handler reads later on proxyThread.
                    Message message = Message.obtain();
                    message.obj = params;

                    handler.sendMessage(message);
                }
            }
        }

    }

}
