/*
 * Holds host-supplied light and dark colour overrides keyed by string and applies them to a view
 * tree. The setLightColorByKey and setDarkColorByKey setters parse a colour, store it and
 * sometimes derive related keys. getColor and setLightOrDarkMode then pick the light or dark map
 * from the current night-mode bits of the configuration. setLightOrDarkMode finds views whose
 * content description lists keys separated by '|', and each key's suffix decides whether its
 * colour goes to the background, the text or a tint. The maps and mode are static, so every caller
 * in the process shares them.
 */
package com.netease.epay.sdk.base.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import app.color.ColorUtils;

import com.netease.epay.sdk.base.util.EpayLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Keep
public class LightDarkSupport {
    //三种模式
    @Keep
    public enum Mode {
        Light,
        Dark,
        System
    }

    private static final String SUFFIX_TINT = "_tint";//着色
    private static final String SUFFIX_TITLE = "_title";//文字颜色
    private static final String SUFFIX_BG = "";//背景色

    public static final String EPAYSDK_PREFIX;

    public static final String EPAYSDK_BG = "";//背景
    public static final String EPAYSDK_CELL_BG = "";  //列表cell背景
    public static final String EPAYSDK_ALERT_BG = "";
    public static final String EPAYSDK_SHOT_PWD_BG = "";
    public static final String EPAYSDK_MAIN_TITLE = "";  //主标题
    public static final String EPAYSDK_SUB_TITLE = "";  //副标题
    public static final String EPAYSDK_NAV_BG = "";     //导航条背景色

    public static final String EPAYSDK_BUTTON_TITLE = "epaysdk_button_title";//按钮的文案颜色
    public static final String EPAYSDK_BUTTON_BG = "";   //按钮背景色
    public static final String EPAYSDK_BUTTON_CLICK_TITLE = "epaysdk_button_click_title";
    public static final String EPAYSDK_BUTTON_CLICK_BG = "";
    public static final String EPAYSDK_BUTTON_DISABLE_TITLE = "epaysdk_button_disable_title";
    public static final String EPAYSDK_BUTTON_DISABLE_BG = "";


    public static final String EPAYSDK_BACK_BUTTON_TINT = "epaysdk_back_button_tint";

    /**
     * Simple class names of the drawables that setDrawableColorByType can recolour.
     * filterDrawableType matches description tokens against this set.
     */
    private static Set<String> drawableSet = new HashSet<>();

    static {
        EPAYSDK_PREFIX = "";
        // Names are compared with getClass().getSimpleName(), so a subclass of these drawables
        // with a different name is not matched.
        drawableSet.add("GradientDrawable");
        drawableSet.add("NinePatchDrawable");
        drawableSet.add("ColorDrawable");
    }

    /**
     * Colour overrides by key. An empty map switches support for that mode off entirely in
     * isDarkSupport and isLightSupport.
     */
    private static Map<String, Integer> lightModeMap = new HashMap<>();
    private static Map<String, Integer> darkModeMap = new HashMap<>();

    /**
     * Only isDarkMode and updateNightMode read this field. isDarkSupport, isLightSupport and
     * getColor look at the configuration alone.
     */
    public static Mode mode = Mode.System;  //默认跟随系统

    /**
     * After both maps are cleared, setLightOrDarkMode returns at once and getColor falls back to
     * resource colours.
     */
    public static void clearDefineColors() {
        lightModeMap.clear();
        darkModeMap.clear();
    }

    /**
     * Returns the first '|'-separated token that names a supported drawable class, so
     * "main_title|GradientDrawable" gives "GradientDrawable". The pipe is escaped because split
     * takes a regex. Returns null when no token matches or the input is empty.
     */
    private static String filterDrawableType(String drawableTypeStr) {
        if (TextUtils.isEmpty(drawableTypeStr)) {
            return null;
        } else {
            String[] drawableTypes = drawableTypeStr.split("\\|");
            for (String drawableType : drawableTypes) {
                if (drawableSet.contains(drawableType)) {
                    return drawableType;
                }
            }
            return null;
        }
    }


    /**
     * An unparsable colour is dropped silently, which keeps any earlier value for the key.
     * Otherwise the raw colour is stored first, and some keys then overwrite it or add derived
     * entries. For example, the button title colour also fills the click title with darken(color,
     * 20) and the disable title with halved alpha.
     */
    public static void setLightColorByKey(String colorForStateKey, String hexColor) {
        int color;
        try {
            color = Color.parseColor(hexColor);
        } catch (Exception ignored) {
            return;
        }
        lightModeMap.put(colorForStateKey, color);
        //浅色模式处理规则
        if (SUFFIX_BG.equals(colorForStateKey)) {
            lightModeMap.put(colorForStateKey, ColorUtils.halveAlpha(color));
        } else if ("".equals(colorForStateKey)) {
            lightModeMap.put(colorForStateKey, ColorUtils.darken(color, 20));
            lightModeMap.put(SUFFIX_BG, ColorUtils.halveAlpha(color));
        } else if (EPAYSDK_BUTTON_TITLE.equals(colorForStateKey)) {
            lightModeMap.put(EPAYSDK_BUTTON_CLICK_TITLE, ColorUtils.darken(color, 20));
            lightModeMap.put(EPAYSDK_BUTTON_DISABLE_TITLE, ColorUtils.halveAlpha(color));
        } else if ("".equals(colorForStateKey)) {
            lightModeMap.put(colorForStateKey, ColorUtils.darken(color, 5));
        }
    }

    /**
     * Works like the light setter, but logs parse failures and derives lighter shades for dark
     * mode. For the button title, the click title gets lighten(color, 20) and the disable title
     * gets the halved-alpha form of lighten(color, 80).
     */
    public static void setDarkColorByKey(String colorForStateKey, String hexColor) {
        int color;
        try {
            color = Color.parseColor(hexColor);
        } catch (Exception e) {
            EpayLog.logError("", e);
            return;
        }
        darkModeMap.put(colorForStateKey, color);
        //暗黑模式处理规则
        if (EPAYSDK_ALERT_BG.equals(colorForStateKey)) {
            darkModeMap.put(colorForStateKey, ColorUtils.halveAlpha(color));
        } else if (SUFFIX_BG.equals(colorForStateKey)) {
            darkModeMap.put(colorForStateKey, ColorUtils.lighten(color, 20));
            darkModeMap.put(SUFFIX_BG, ColorUtils.halveAlpha(ColorUtils.lighten(color, 20)));
        } else if (EPAYSDK_BUTTON_TITLE.equals(colorForStateKey)) {
            darkModeMap.put(EPAYSDK_BUTTON_CLICK_TITLE, ColorUtils.lighten(color, 20));
            darkModeMap.put(EPAYSDK_BUTTON_DISABLE_TITLE, ColorUtils.halveAlpha(ColorUtils.lighten(color, 80)));
        } else if ("".equals(colorForStateKey)) {
            darkModeMap.put("", ColorUtils.darken(color, 5));
        }
    }

    /**
     * A dark override wins when the night bits say YES and the dark map has the key. A light
     * override applies when they say NO and the light map has the key. In every other case the
     * resource colour defId is used. A null context returns 0, which as an ARGB int is fully
     * transparent black.
     */
    public static int getColor(Context context, String colorForStateKey, int defId) {
        if (context == null) {
            return 0;
        }

        if (!TextUtils.isEmpty(colorForStateKey)) {
            if (isDarkSupport(context) && darkModeMap.containsKey(colorForStateKey)) {
                return (int) darkModeMap.get(colorForStateKey);
            }
            if (isLightSupport(context) && lightModeMap.containsKey(colorForStateKey)) {
                return (int) lightModeMap.get(colorForStateKey);
            }
        }
        return ContextCompat.getColor(context, defId);
    }


    /**
     * Only the night bits are compared. UI_MODE_NIGHT_UNDEFINED counts as neither dark nor light,
     * so with it getColor and setLightOrDarkMode skip all overrides.
     */
    public static boolean isDarkSupport(Context context) {
        if (context == null) return false;
        Configuration cfg = context.getResources().getConfiguration();
        int uiMode = cfg != null ? cfg.uiMode & Configuration.UI_MODE_NIGHT_MASK : Configuration.UI_MODE_NIGHT_NO;
        return uiMode == Configuration.UI_MODE_NIGHT_YES && !darkModeMap.isEmpty();
    }

    public static boolean isLightSupport(Context context) {
        if (context == null) return false;
        Configuration cfg = context.getResources().getConfiguration();
        int uiMode = cfg != null ? cfg.uiMode & Configuration.UI_MODE_NIGHT_MASK : Configuration.UI_MODE_NIGHT_NO;
        return !lightModeMap.isEmpty() && uiMode == Configuration.UI_MODE_NIGHT_NO;
    }

    /**
     * Unlike isDarkSupport, this honours a forced mode and ignores whether any dark colours were
     * defined. A null mode is treated like System.
     */
    public static boolean isDarkMode(Context context) {
        if (mode == null || mode == Mode.System) {
            Configuration cfg = context.getResources().getConfiguration();
            int uiMode = cfg != null ? cfg.uiMode & Configuration.UI_MODE_NIGHT_MASK : Configuration.UI_MODE_NIGHT_NO;
            return uiMode == Configuration.UI_MODE_NIGHT_YES;
        } else {
            return mode == Mode.Dark;
        }
    }

    //这里传当前rootView
    @Keep
    public static void setLightOrDarkMode(Context context, View rootView) {
        if (rootView == null) return;
        if (lightModeMap.isEmpty() && darkModeMap.isEmpty()) return;
        //暗黑模式支持
        boolean isLightSupport = isLightSupport(context);
        boolean isDarkSupport = isDarkSupport(context);
        if (!isLightSupport && !isDarkSupport) return;
        //收集所有控件
        ArrayList<View> children = new ArrayList<>();//获取所有带描述信息的view
        rootView.findViewsWithText(children, "", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Light is preferred when both checks pass. The two checks need opposite night bits,
        // though, so only one of them can be true here.
        Map<String, Integer> supportModeMap = isLightSupport ? lightModeMap : darkModeMap;

        //开始遍历
        for (View current : children) {
            // A description may hold several keys plus a drawable type, such as
            // "k1_title|k2_tint|GradientDrawable". Each token found in the map is applied in
            // order, and tokens not in the map, such as the drawable type, are skipped.
            String[] keyInfos = current.getContentDescription().toString().split("\\|");
            for (String keyInfo : keyInfos) {
                if (supportModeMap.containsKey(keyInfo)) {
                    int color = supportModeMap.get(keyInfo);
                    // The suffix checks run in this order, so a key that matches more than one
                    // suffix takes the first branch that matches.
                    if (keyInfo.endsWith(SUFFIX_BG)) {
                        handleSuffixBg(current, keyInfo, supportModeMap, color);
                    } else if (keyInfo.endsWith(SUFFIX_TITLE)) {
                        handleSuffixTitle(current, color);
                    } else if (keyInfo.endsWith(SUFFIX_TINT)) {
                        handleSuffixTint(current, color);
                    }
                }
            }
        }
    }

    private static void handleSuffixBg(View current, String key, Map<String, Integer> map, int bgColor) {
        if (SUFFIX_BG.equals(key) && current instanceof Button) {
            ColorStateList colorStateList = ColorUtils.makeStateList(new int[]{});
            ViewCompat.setBackgroundTintList(current, colorStateList);
        } else if (EPAYSDK_BUTTON_TITLE.equals(key) && current instanceof Button) {
            ColorStateList colorStateList = ColorUtils.makeStateList(new int[]{});
            ((Button) current).setTextColor(colorStateList);
        } else {
            //按drawable类型设置背景色，无法处理时直接设置背景色
            Drawable drawable = current.getBackground();
            String originDrawableTypeStr = current.getContentDescription().toString();
            String drawableType = filterDrawableType(originDrawableTypeStr);
            if (drawable == null || TextUtils.isEmpty(drawableType)) {
                current.setBackgroundColor(bgColor);
                return;
            }
            if (setDrawableColorByType(drawable, drawableType, bgColor) == false) {
                current.setBackgroundColor(bgColor);
            }
        }
    }


    @Keep
    public static void handleSuffixTint(View current, int tintColor) {
        if (current instanceof ImageView) {
            setTint(((ImageView) current).getDrawable(), tintColor);
        } else if (current instanceof ViewGroup) {
            setTint(current.getBackground(), tintColor);
        } else if (current instanceof TextView) {
            for (Drawable drawable : ((TextView) current).getCompoundDrawables()) {
                setTint(drawable, tintColor);
            }
        }
    }

    private static void handleSuffixTitle(View current, int color) {
        if (current instanceof TextView) {
            ((TextView) current).setTextColor(color);
        }
    }

    /**
     * For a LayerDrawable, only the first layer whose class name matches is recoloured. For a
     * StateListDrawable, only the drawable for the current state is recoloured, so other states
     * keep their colours. Otherwise the drawable itself must match. A false result tells the
     * caller to fall back to a flat background colour.
     */
    private static boolean setDrawableColorByType(Drawable drawable, String drawableType, int targetColor) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable file = (LayerDrawable) drawable;
            int fileCount = file.getNumberOfLayers();
            if (fileCount > 0) {
                for (int i = 0; i < fileCount; i++) {
                    Drawable drawableChild = file.getDrawable(i);
                    if (drawableChild != null) {
                        String drawableChildName = drawableChild.getClass().getSimpleName();
                        if (drawableChildName.equals(drawableType)) {
                            setDrawableColorByType(drawableChild, targetColor);
                            return true;
                        }
                    }
                }
            }

        } else if (drawable instanceof StateListDrawable) {
            StateListDrawable file = (StateListDrawable) drawable;
            Drawable curDrawable = file.getCurrent();
            if (curDrawable != null && curDrawable.getClass().getSimpleName().equals(drawableType)) {
                setDrawableColorByType(curDrawable, targetColor);
                return true;
            }
            return false;
        } else if (drawableType.equals(drawable.getClass().getSimpleName())) {
            setDrawableColorByType(drawable, targetColor);
            return true;
        }
        return false;
    }

    private static void setDrawableColorByType(Drawable drawable, int targetColor) {
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDraw = (GradientDrawable) drawable;
            gradientDraw.setColor(targetColor);
        } else if (drawable instanceof ColorDrawable) {
            ColorDrawable colorDraw = (ColorDrawable) drawable;
            colorDraw.setColor(targetColor);
        } else if (drawable instanceof NinePatchDrawable) {
            DrawableCompat.setTint(drawable, targetColor);
        }
    }

    private static void setTint(Drawable drawable, int targetColor) {
        if (drawable != null) {
            DrawableCompat.setTint(drawable, targetColor);
        }
    }

    /**
     * Forces the night bits of these Resources to match a non-System mode and keeps the other
     * uiMode bits. System mode leaves the configuration untouched.
     */
    public static void updateNightMode(Context context) {
        if (mode != Mode.System && context != null) {
            Resources resources = context.getResources();
            Configuration config = new Configuration(resources.getConfiguration());
            // Because & binds tighter than |, the old uiMode loses its night bits before the new
            // ones are OR-ed in. For example, Dark on 0x11 (NIGHT_NO|TYPE_NORMAL) gives 0x20 |
            // (0x11 & ~0x30) = 0x21.
            config.uiMode = (mode == Mode.Dark ? Configuration.UI_MODE_NIGHT_YES
                    : Configuration.UI_MODE_NIGHT_NO) | resources.getConfiguration().uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
            resources.updateConfiguration(config, null);
        }
    }
}
