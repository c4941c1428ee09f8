/*
 * Looks up three optional platform members by reflection, once, when the class loads: an Activity
 * method setStatusBarDarkIcon, the LayoutParams field statusBarColor, and the value of View's
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Each failed lookup is logged and leaves null or 0.
 * StatusBarUtils checks for these values before using each one.
 */
package ui.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.netease.epay.sdk.base.util.EpayLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarReflection {

    public static final Method darkIconMethod;
    public static final Field statusBarColorField;
    public static final int lightStatusBarFlag;

    static {
        // setStatusBarDarkIcon (Flyme)
        Method m = null;
        try {
            m = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (final NoSuchMethodException e) {
            EpayLog.error("EP0188",e);
        }
        darkIconMethod = m;

        // LayoutParams.statusBarColor
        Field f = null;
        try {
            f = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (final NoSuchFieldException e) {
            EpayLog.error("EP01E6",e);
        }
        statusBarColorField = f;

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR fallback
        int flag = 0;
        try {
            // getInt(null) reads the static constant. Any failure, including a missing field, is
            // caught, and 0 then means unavailable.
            flag = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (Exception e) {
            EpayLog.warn("EP01E7", e);
        }
        lightStatusBarFlag = flag;
    }
}
