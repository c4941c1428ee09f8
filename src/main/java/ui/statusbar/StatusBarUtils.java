/*
 * Sets the status bar colour and picks icon contrast for it. setStatusBarColor computes a
 * brightness value from the colour and passes a dark or light choice to setStatusBarDarkMode. That
 * method branches by ROM: when the MIUI version property is set, newer versions use the standard
 * light-status-bar visibility flag 0x2000 and older ones a MIUI extra window flag by reflection;
 * Flyme uses the handles in StatusBarReflection; all other systems set or clear 0x2000 directly.
 */
package ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.SystemPropertyUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtils {
    public static void setStatusBarColor(Activity activity, @ColorInt int statusBarColor) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        // 色值YIQ比率  越大越接近白色
        int KEY_WORD = 126;
        // The weights 38+75+15 sum to 128, so shifting right by 7 gives a 0..255 brightness, and
        // alpha is masked out. Example: 0xFF0000 gives 255*38 = 9690, which >>7 is 75, below 126,
        // so the bar counts as dark. Pure white gives 255, so the bar counts as light.
        int rate = (((statusBarColor & 0xff0000) >> 16) * 38 + ((statusBarColor & 0xff00) >> 8) * 75 + (statusBarColor & 0xff) * 15) >> 7;

        if (rate < KEY_WORD) {
            setStatusBarDarkMode(activity, true);
        } else {
            setStatusBarDarkMode(activity, false);
        }
    }

    /**
     * toDarK true means the bar is dark and its icons should be drawn light, so the
     * light-status-bar flag is cleared. false means dark icons.
     */
    public static void setStatusBarDarkMode(Activity activity, boolean toDarK) {
        if (activity == null) {
            return;
        }
        boolean isMIUISetAheadFlyme = !TextUtils.isEmpty(SystemPropertyUtils.get("ro.miui.ui.version.name"));
        if (isMIUISetAheadFlyme) {
            String this_os = "";
            if (!TextUtils.isEmpty(SystemPropertyUtils.get("ro.miui.ui.version.name"))) {
                this_os = SystemPropertyUtils.get("ro.miui.ui.version.name");
            }
            boolean A = true;
            if (!this_os.isEmpty()) {
                try {
                    // Drops the first character of the version name and compares the rest
                    // numerically. For "V12", 12 > 8 chooses the standard flag path, and "V8"
                    // chooses the reflective one. If parsing fails, the warning is logged and A
                    // stays true.
                    if ("reUOK".equals(this_os.substring(1))      || Integer.valueOf(this_os.substring(1)) > 8  ) {
                        A = true;
                    } else {
                        A = false;
                    }

                } catch (Exception e) {
                    EpayLog.warn("EP01C3", e);
                }
            }
            if (A) {
                if (toDarK) {
                    // Clears only the 0x2000 bit and keeps the other visibility flags.
                    activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() & (~0x2000));
                } else {
                    Window window = activity.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // The light flag needs bar backgrounds drawn and the translucent status
                    // cleared. Visibility is replaced by 0x2000 alone, which drops any other
                    // visibility flags.
                    window.getDecorView().setSystemUiVisibility(0x2000);
                }
            } else {
                final Class clazz = activity.getWindow().getClass();
                try {
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    int darkModeFlag = field.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    // setExtraFlags takes a value and a mask: with darkModeFlag as the mask, the
                    // flag is set for a light bar and cleared for a dark one. A reflection failure
                    // is logged and leaves the window unchanged.
                    extraFlagField.invoke(activity.getWindow(), !toDarK ? darkModeFlag : 0, darkModeFlag);
                } catch (Exception e) {
                    EpayLog.warn("EP0193", e);
                }
            }
        } else {
            boolean isFlyMeOs = SystemPropertyUtils.get("ro.build.display.id").toLowerCase().contains("flyme");
            if (isFlyMeOs) {
                // Inverted because the Flyme call and the light flag both ask for dark icons,
                // which belong on a light bar.
                boolean isDark = !toDarK;
                if (StatusBarReflection.darkIconMethod != null) {
                    try {
                        StatusBarReflection.darkIconMethod.invoke(activity, isDark);
                    } catch (Exception e) {
                        EpayLog.warn("EP0192", e);
                    }
                } else {
                    Window window = activity.getWindow();
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        int vis = decorView.getSystemUiVisibility();
                        // Used only when the Flyme method was not found. It needs a resolved
                        // light-status-bar flag, and it writes the visibility only when the bits
                        // actually change.
                        if (StatusBarReflection.lightStatusBarFlag != 0) {
                            final int before = vis;
                            if (isDark) {
                                vis |= StatusBarReflection.lightStatusBarFlag;
                            } else {
                                vis &= ~StatusBarReflection.lightStatusBarFlag;
                            }
                            if (vis != before) {
                                decorView.setSystemUiVisibility(vis);
                            }
                        }

                        // Also sets LayoutParams.statusBarColor to transparent through the
                        // reflected field, and writes the attributes back only when the colour
                        // differs.
                        final WindowManager.LayoutParams lp = window.getAttributes();
                        if (StatusBarReflection.statusBarColorField != null) {
                            try {
                                final int current = StatusBarReflection.statusBarColorField.getInt(lp);
                                if (current != Color.TRANSPARENT) {
                                    StatusBarReflection.statusBarColorField.set(lp, Color.TRANSPARENT);
                                    window.setAttributes(lp);
                                }
                            } catch (IllegalAccessException e) {
                                EpayLog.warn("EP0191", e);
                            }
                        }
                    }
                }
            } else {
                // Dark keeps the existing visibility bits minus 0x2000, while light replaces them
                // all with 0x2000 only.
                int systemUiFlags = toDarK
                        ? activity.getWindow().getDecorView().getSystemUiVisibility() & (~0x2000)
                        : 0x2000;

                activity.getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
            }
        }
    }
}
