/*
 * Holds process-wide payment session state in static fields shared by every caller, with no
 * synchronisation. reset returns each field of this class to its initial value, and it also sets
 * PrecardState.selected back to true.
 */
package app.session;

import app.auth.AuthFlow;

import java.util.ArrayList;

import app.payment.model.BalancePayOption;
import app.payment.model.CachedPayInfo;
import app.payment.model.DeductionInfo;
import app.payment.model.InstallmentPlan;
import app.payment.model.NewCardPayOption;
import app.payment.model.PayAccountState;
import app.payment.model.PrecardState;
import app.model.CardBase;

public final class SessionState {

    public static CachedPayInfo.EbankInfo payResult;
    public static BalancePayOption payCallback;
    public static DeductionInfo config;
    public static boolean loading;
    public static boolean networkReady;
    public static boolean sdkInitialized;
    public static boolean paying;
    public static AuthFlow.Callback authCallback;
    public static CachedPayInfo.OrderInfo orderInfo;
    public static CardBase imageLoader;
    public static String orderId;
    public static String merchantId;
    public static ArrayList pendingTasks = new ArrayList();
    public static ArrayList pendingCallbacks = new ArrayList();
    public static PrecardState channel;
    public static String token;
    public static boolean cancelled;
    public static NewCardPayOption profile;
    public static PayAccountState userInfo;
    public static String sessionId;
    public static InstallmentPlan payInfo;

    static {
        new ArrayList<>();
    }

    /**
     * Each field gets an independent assignment of null, false or a new list, so the order of the
     * steps has no effect.
     */
    public static void reset() {
        payResult = null;
        payCallback = null;
        config = null;
        loading = false;
        networkReady = false;
        sdkInitialized = false;
        paying = false;
        authCallback = null;
        orderInfo = null;
        imageLoader = null;
        orderId = null;
        merchantId = null;
        // Assigning new lists instead of calling clear means any reference taken before reset
        // still sees the old entries.
        pendingTasks = new ArrayList();
        pendingCallbacks = new ArrayList();
        channel = null;
        // This resets state held in PrecardState, not in this class.
        PrecardState.selected = true;
        token = null;
        cancelled = false;
        profile = null;
        new ArrayList<>();
        userInfo = null;
        sessionId = null;
        payInfo = null;
    }
}
