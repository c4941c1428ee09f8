/*
 * Static helpers used across the SDK pages. The put helpers swallow JSON errors. The context check
 * drives the show helpers, which pick between adding a fragment to the pay screen's slot and
 * showing it as a dialog, with or without state loss. resetSdk clears the controller registry
 * under a lock and then drops the host data via clearAll. The rest are text and number helpers:
 * phone finding and masking, and parsing and formatting amounts.
 */
package com.netease.epay.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.ui.FragmentDialogActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.controller.ControllerRegistry;

import org.json.JSONException;
import org.json.JSONObject;

import devicedata.DeviceInfo;

/**
 * The SDK's small helpers: JSON params, context checks and the session reset at the end of a flow.
 */
public final class JsonUtil {

    /** Puts key/value into json; a failing put is logged, not thrown. */
    public static void put(String key, Object value, JSONObject json) {
        // A null json or key is skipped silently.
        if (json == null || key == null) {
            return;
        }
        try {
            // JSONObject.put throws for non-finite numbers such as NaN. That error is logged and
            // the key is left out.
            json.put(key, value);
        } catch (JSONException e) {
            EpayLog.logError("EP0104", e);
        }
    }

    /** Puts every entry of the map into the json. */
    public static void putAll(JSONObject json, java.util.Map<String, Object> values) {
        // With org.json, a null value removes the key rather than storing null.
        for (java.util.Map.Entry<String, Object> entry : values.entrySet()) {
            put(entry.getKey(), entry.getValue(), json);
        }
    }

    /** Whether a name has the middle dot of a transcribed name (e.g. "阿依·买买提"). */
    public static boolean hasNameDot(String name) {
        // Both dot forms count, so "阿依•买买提" is also true.
        return name != null && (name.contains("·") || name.contains("•"));
    }

    public static void putParam(String key, Object value, JSONObject json) {
        put(key, value, json);
    }

    /** False for null and for an Activity that is finishing or destroyed. */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        // Only Activities are checked; any other non-null context counts as valid.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /** Drops the session's host data when a flow ends. */
    public static void clearAll() {
        DeviceInfo.customerData = null;
        DeviceInfo.quickPayCardList = null;
    }

    /** Shows an SDK page: on the pay screen in its slot, replacing the page there; elsewhere as a dialog. */
    public static void showFragment(DialogFragment fragment, FragmentActivity activity) {
        // On the pay screen, the current fragment is removed and the new one added in the same
        // transaction, tagged by its simple class name.
        if (activity instanceof FragmentDialogActivity && isContextValid(activity)) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ((FragmentDialogActivity) activity).removeFragment(ft);
            ft.add(R.id.fragment_content, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
            return;
        }
        // Elsewhere the fragment is shown as a dialog; a dead activity shows nothing.
        showFragment(fragment, fragment.getClass().getSimpleName(), activity, false);
    }

    public static void showFragment(DialogFragment fragment, String tag, FragmentActivity activity) {
        showFragment(fragment, tag, activity, false);
    }

    /** Shows a dialog fragment under tag; false when the activity is gone. */
    public static boolean showFragment(DialogFragment fragment, String tag, FragmentActivity activity, boolean allowStateLoss) {
        if (fragment == null || !isContextValid(activity)) {
            return false;
        }
        // show commits normally, which throws once state is saved. In that case, or when asked,
        // the fragment is added with commitAllowingStateLoss.
        if (allowStateLoss || activity.getSupportFragmentManager().isStateSaved()) {
            activity.getSupportFragmentManager().beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        } else {
            fragment.show(activity.getSupportFragmentManager(), tag);
        }
        return true;
    }

    public static boolean showDialog(DialogFragment fragment, FragmentActivity activity) {
        // Tags by simple class name and always allows state loss.
        return showFragment(fragment, fragment.getClass().getSimpleName(), activity, true);
    }

    public static boolean showDialogFragment(DialogFragment fragment, FragmentActivity activity) {
        return showDialog(fragment, activity);
    }

    /** Dismisses the request spinner (tag "netLoading", see ShowLoadingTask). */
    public static void dismissLoading(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("netLoading");
        // The instanceof check also covers a missing spinner (null).
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    public static void hideSoftInput(Activity activity) {
        // With no focused view there is no window token to hide the keyboard from.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /** Shows (show true) or hides the soft keyboard for a view. */
    public static void toggleSoftInput(View view, boolean show) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Runs before an SDK page finishes: the soft keyboard goes with it. */
    public static void beforeFinish(Activity activity) {
        hideSoftInput(activity);
    }

    /** Drops the live controllers and the session data without calling anyone back. */
    public static void resetSdk() {
        // Holds the ControllerRegistry class lock while all three registry parts are cleared
        // together. No callback is made.
        synchronized (ControllerRegistry.class) {
            ControllerRegistry.controllers.clear();
            ControllerRegistry.pendingCallbacks.clear();
            ControllerRegistry.current = null;
        }
        // The host data is dropped after the registry, outside the lock.
        clearAll();
    }

    /** The first phone number (mobile or service line) in a text, or null. */
    public static String findPhoneNumber(String text) {
        if (text == null) {
            return null;
        }
        // Three forms match: an 11-digit mobile number starting 13–19 ("13812345678"), a dashed
        // line number ("400-123-4567") or a 95 prefix with 3–6 more digits ("9512345"). There are
        // no word bounds, so a match can come from inside a longer digit run.
        Matcher m = Pattern.compile("1[3-9]\\d{9}|\\d{3,4}-\\d{3,4}-?\\d{4}|95\\d{3,6}").matcher(text);
        return m.find() ? m.group() : null;
    }

    /** 13812345678 -> 138****5678. */
    public static String maskPhone(String phone) {
        // Texts shorter than 7 characters are returned unmasked. For example, "12345" stays
        // "12345".
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Keeps the first 3 and last 4 characters whatever the length. For example, "1234567"
        // becomes "123****4567".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static Activity getActivity(View view) {
        Context context = view == null ? null : view.getContext();
        // Walks down the wrapper chain, such as a ContextThemeWrapper around the activity. It
        // gives null when the chain ends without an Activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The short-password encode factor of a session (the session key, see CryptoUtil). */
    public static String getEncodeFactor(String sessionId) {
        return CryptoUtil.deriveKey(sessionId);
    }

    /** A string of the SDK's resources, formatted with args. */
    public static String getString(int resId, Object... args) {
        Context context = com.netease.epay.sdk.base.receiver.NetBroadCast.appContext;
        // Gives "" while NetBroadCast.appContext is unset.
        return context == null ? "" : context.getString(resId, args);
    }

    /** An amount text as a number; an empty or malformed text is 0. */
    /** An amount with two decimals, e.g. "12.5" as "12.50"; a text that is no number stays as it is. */
    public static String formatAmount(String amount) {
        try {
            // Rounds half up, so "12.345" becomes "12.35". A null amount throws inside the try and
            // comes back as null.
            return new java.math.BigDecimal(amount).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return amount;
        }
    }

    /** The encode factor of a controller's session. */
    public static String encodeFactor(com.netease.epay.sdk.controller.BaseController controller) {
        return getEncodeFactor(controller.getBus().sessionId);
    }

    /**
     * "12.5" gives 12.5; null, "" and "abc" all give zero.
     */
    public static java.math.BigDecimal parseAmount(String amount) {
        try {
            return new java.math.BigDecimal(amount);
        } catch (Exception e) {
            return java.math.BigDecimal.ZERO;
        }
    }
}
