/*
 * Gathers device and settings attributes into a flat object of strings and serializes it to JSON.
 * createRiskInfo fills fields in two separate try blocks: a missing system setting stops only the
 * rest of the first block, while any failure in the second block leaves that block's later fields
 * null. Helpers join lists with commas, read the font scale reflectively and hash the wallpaper
 * bitmap into lowercase hex. Failures are logged and swallowed, so createRiskInfo returns an
 * object in every case, though it may be partly filled.
 */
package com.netease.epay.sdk.base.risk_info;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import androidx.annotation.Keep;

import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.base.util.CryptoUtil;
import com.netease.epay.sdk.base.util.EpayLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskInfo {


    public String tactileFeedback;//触觉反馈

    public String soundEffects;//音效

    public String manufacturer;

    public String userAgent;//浏览器标识

    public String autoBrightness;//自动亮度

    public String timeZone;//时区

    /**
     * Holds "true" or "false", from String.valueOf of the 24-hour check.
     */
    public String hourFormat;//时间格式

    public String dateFormat;//日期格式

    public String locationMethods;//定位方式

    public String inputMethods;//输入法
    public String displayLanguage;//显示语言

    public String fontScale;//字体缩放
    public String ringtone;//铃声

    public String autoRotation;//自动旋转

    public String userPackages;//已安装应用

    public String wallPaper;//壁纸

    @Keep
    public static RiskInfo createRiskInfo(Context context) {
        RiskInfo result = new RiskInfo();

        try {
            // Settings.System.getInt without a default throws SettingNotFoundException when a key
            // is absent. One such throw skips the remaining settings in this block and leaves them
            // null.
            result.tactileFeedback = String.valueOf(Settings.System.getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED));//触觉反馈
            result.soundEffects = String.valueOf(Settings.System.getInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED));//按键音
            result.autoBrightness = String.valueOf(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));//自动亮度
            result.autoRotation = String.valueOf(Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION)); //自动旋转
        } catch (Settings.SettingNotFoundException e) {
            EpayLog.logError("", e);
        }

        try {
            result.manufacturer = Build.MANUFACTURER;
            String userAgent;
            // If the WebView user agent lookup throws, the http.agent system property is used
            // instead, and that value may itself be null.
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
                EpayLog.logError("", e);
            }
            result.userAgent = userAgent;//浏览器标识
            TimeZone tz = Calendar.getInstance().getTimeZone();
            result.timeZone = tz.getID();//时区
            result.hourFormat = String.valueOf(DateFormat.is24HourFormat(context));//时间格式
            // getDateFormatOrder returns a char array, and String.valueOf(char[]) builds a string
            // from its characters, so {'d','M','y'} becomes "dMy".
            result.dateFormat = String.valueOf(DateFormat.getDateFormatOrder(context));//日期格式

            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only providers that are currently enabled are listed. A missing LocationManager
            // gives an empty string through joinWithComma.
            result.locationMethods = joinWithComma(manager != null ? manager.getProviders(true) : null);//定位方式

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If the input method service is absent, inputMethods stays null rather than empty.
            if (imm != null) {
                List<InputMethodInfo> inputMethodInfos = imm.getEnabledInputMethodList();//输入法
                List<String> list = new ArrayList<String>();
                if (inputMethodInfos != null && inputMethodInfos.size() > 0) {
                    for (InputMethodInfo info : inputMethodInfos) {
                        list.add(info.getPackageName());
                    }
                }
                result.inputMethods = joinWithComma(list);
            }

            result.displayLanguage = Locale.getDefault().getDisplayLanguage();//显示语言

            result.fontScale = String.valueOf(getFontScale());//字体尺寸
            result.userPackages = getUserPackages(context);//获取已安装应用列表
            // Any exception thrown here, such as from a ringtone that does not resolve, is caught
            // below and also skips the wallpaper step that follows.
            result.ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)).getTitle(context);//获取系统铃声

            Drawable wallpaperDrawable = WallpaperManager.getInstance(context).getDrawable();//获取壁纸
            // The cast expects a bitmap-backed wallpaper. Any other drawable type throws
            // ClassCastException, which the outer catch logs, leaving wallPaper null.
            result.wallPaper = computeBitmapDigest(((BitmapDrawable) wallpaperDrawable).getBitmap());
        } catch (Exception e) {
            EpayLog.logError("", e);
        }

        return result;
    }

    /**
     * Reads the system font scale by calling getDefault on ActivityManagerNative through
     * reflection and copying its getConfiguration result into a fresh Configuration. If any
     * reflective step throws, the error is logged and 0.0 is returned, which callers store as
     * "0.0".
     */
    public static float getFontScale() {
        float fontSize = 0.0f;
        try {
            Configuration configuration = new Configuration();
            Class clz = Class.forName("android.app.ActivityManagerNative");
            Object objct = clz.getMethod("getDefault", new Class[0]).invoke(clz, new Object[0]);
            configuration.updateFrom((Configuration) objct.getClass().getMethod("getConfiguration", new Class[0]).invoke(objct, new Object[0]));
            fontSize = configuration.fontScale;
        } catch (Exception e) {
            EpayLog.logError("", e);
        }
        return fontSize;
    }

    /**
     * Builds a comma-separated list of package names whose application flags lack FLAG_SYSTEM,
     * then removes the trailing comma. The PackageManager null check guards the whole scan.
     */
    public static String getUserPackages(Context context) {
        StringBuilder sb = new StringBuilder();
        if (context.getPackageManager() != null) {
            ConcurrentHashMap cacheMap = ASMPrivacyUtil.cache;
            // 列表为空，不读取已安装应用
            List<PackageInfo> pakageinfos = new ArrayList<>();
            if (pakageinfos.size() > 0) {
                for (PackageInfo pakageinfo : pakageinfos) {
                    //用户应用
                    if ((pakageinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        sb.append(pakageinfo.packageName).append(",");
                    }
                }
            }
        }
        String str = sb.toString();
        // Removes the single trailing separator, so "a,b," becomes "a,b"; a result with no
        // trailing comma is returned unchanged.
        if (str != null && str.endsWith(",")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Returns a JSONObject that represents this RiskInfo
     **/
    @Keep
    public JSONObject toJson() {
        // JSONObject.put with a null value removes the key, so fields left null by createRiskInfo
        // are absent from the output rather than written as null.
        JSONObject json = new JSONObject();
        try {
            json.put("manufacturer", manufacturer);
            json.put("useragent", userAgent);
            json.put("timezone", timeZone);
            json.put("", hourFormat);
            json.put("dateFormat", dateFormat);
            json.put("locationMethods", locationMethods);
            json.put("tactileFeedback", tactileFeedback);
            json.put("inputMethods", inputMethods);
            json.put("displayLanguage", displayLanguage);
            json.put("fontScale", fontScale);
            // Some JSON keys differ from the field names (userPackage, ring, autoSrcBrightness).
            // Renaming a field leaves these keys as they are, but editing a key changes the JSON
            // that consumers read.
            json.put("userPackage", userPackages);
            json.put("ring", ringtone);
            json.put("soundEffects", soundEffects);
            json.put("autoSrcBrightness", autoBrightness);
            json.put("autoRotation", autoRotation);
            json.put("wallPaper", wallPaper);

        } catch (JSONException e) {
            EpayLog.logError("", e);
        }
        return json;
    }


    /**
     * Joins the items with commas and adds no trailing separator, so [gps, network] gives
     * "gps,network". Null or empty input gives an empty string, and a null element is appended as
     * the text "null".
     */
    public static String joinWithComma(List<String> input) {
        if (input == null || input.isEmpty()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(input.get(0));
            int inputSize = input.size();
            for (int i = 1; i < inputSize; i++) {
                sb.append(",");
                sb.append(input.get(i));
            }
            return sb.toString();
        }
    }


    /**
     * Compresses the bitmap to JPEG at quality 100 and hashes the encoded bytes, so the digest
     * follows the encoder output rather than the raw pixels. The hex is lowercased. Returns null
     * for a null bitmap or when any step throws.
     */
    public static String computeBitmapDigest(Bitmap bitmap) {
        String val = null;
        ByteArrayOutputStream stream = null;
        if (bitmap != null) {
            try {
                stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] buffer = stream.toByteArray();
                // 指定算法
                MessageDigest md = MessageDigest.getInstance("");
                md.reset();
                // 放入需要计算摘要的内容
                md.update(buffer);
                // 获取摘要并转换为16进制
                val = CryptoUtil.bytesToHex(md.digest());
                // 将结果变小写
                val = val.toLowerCase();
            } catch (Exception e) {
                EpayLog.logError("", e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        EpayLog.warn(null, e);
                    }
                }
            }
        }
        return val;
    }
}
