/*
 * Turns GalaxyEvent objects into per-session JSON payloads and queues them for upload.
 * buildPayload gathers device, app and optional user details into a payload for one session id.
 * shouldRetry appends one event entry to the cached payload of the event's session, and pairs
 * start and end entries through pendingEvents. prepareEvent closes the previously stored session
 * with a "$" entry and opens a new session, while sendEvent resets the session after appending.
 * flushCache hands each cached payload to PendingEventStore, and onFinished either flushes at once
 * or schedules flushTask after the upload interval; the cache and pendingEvents are guarded by
 * SendTask.lock, and Session fields by the Session object's own monitor.
 */
package analytics.events;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.ASMPrivacyUtil;
import com.netease.galaxy.PendingEventStore;

import coil.network.c_2;

import dialog.DefaultFailHandler;

import config.AppHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance carries one GalaxyEvent, and the overridden SendTask hooks read it and the Session
 * it points to, while the static members hold state shared by all instances.
 */
public final class EventReporter
    extends SendTask
{
    // Started events waiting for their end, grouped by session id
    public static final ConcurrentHashMap pendingEvents = new ConcurrentHashMap<>();
    /**
     * Shared by all reporters, so onFinished can cancel a flushTask posted by an earlier reporter
     * before it posts or runs a new flush.
     */
    public static final Handler handler = BackgroundHandler.instance.getHandler();
    /**
     * A single shared Runnable instance, so that handler.removeCallbacks(flushTask) matches every
     * earlier post of it.
     */
    public static final Runnable flushTask = new Runnable() {

        @Override
        public final void run()
        {
            flushCache();
        }

    };
    /**
     * The event being reported; its session object is shared with other reporters and its fields
     * are read only while holding that session's monitor.
     */
    public final GalaxyEvent params;

    public EventReporter(GalaxyEvent galaxyevent)
    {
        params = galaxyevent;
    }

    // Builds the session payload with device and app info and, if asked, user info
    public static JSONObject buildPayload(Context context, String sessionId, boolean includeUser)
    {
        // The top level holds session, device, product, app key and ruid values, then an "i"
        // object with device details, and optionally a "ui" object; appendEvent later adds events
        // to this same object under "e".
        JSONObject payload = new JSONObject();
        c_2.e(payload, sessionId, 0, "s");
        c_2.e(payload, DeviceIdentity.getDeviceId(context), 0, "u");
        // The product value is read from the core config only when GalaxyCore is initialized;
        // otherwise an empty string is passed.
        c_2.e(payload, !GalaxyCore.isInitialized() ? "" : GalaxyCore.instance.config.getConfig(DefaultFailHandler.appContext, "Product"), 0, "p");
        String appKey;
        // The app key falls back in order: GalaxyCore.instance.appKey, then the APPKEY meta data,
        // then "". For example, an initialized core with an empty key and no APPKEY meta data ends
        // with "".
        if (!GalaxyCore.isInitialized()) {
            appKey = null;
        } else {
            appKey = GalaxyCore.instance.appKey;
        }
        if (TextUtils.isEmpty(appKey)) {
            appKey = DeviceIdentity.getMetaData(context, "APPKEY");
            if (TextUtils.isEmpty(appKey)) {
                appKey = "";
            }
        }
        c_2.e(payload, appKey, 0, "id");
        c_2.e(payload, DeviceIdentity.getVirtualId(context), 0, "ruid");
        String deviceId = DeviceIdentity.getDeviceId(context);
        String imei = DeviceIdentity.getImei(context);
        String mac = DeviceIdentity.getMacAddress(context);
        // While isHostDisabled is true, the android id, serial, operator and both wifi values all
        // stay empty.
        boolean hostDisabled = DeviceIdentity.isHostDisabled();
        String androidId = "";
        if (!hostDisabled) {
            try {
                // The android id is stored in preferences after the first successful read, so
                // later calls take the stored copy; an empty setting is not stored and is read
                // again on the next call, and any exception leaves the id as "".
                String savedId = SharedPrefsUtils.getPrefString(context, "galaxy_pre_key_androidid");
                if (!TextUtils.isEmpty(savedId)) {
                    androidId = savedId;
                } else {
                    String freshId = ASMPrivacyUtil.getSecureSetting(context.getContentResolver(), "android_id");
                    if (!TextUtils.isEmpty(freshId)) {
                        SharedPrefsUtils.putPrefString(context, "galaxy_pre_key_androidid", freshId);
                    }
                    androidId = freshId;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // imei, mac and android id are joined as one string before decryptValue, and the result is
        // written to the info object under "dec".
        String decValue = DeviceIdentity.decryptValue(imei + mac + androidId);
        String osRelease = Build.VERSION.RELEASE;
        int sdkInt = Build.VERSION.SDK_INT;
        String serial = DeviceIdentity.isHostDisabled() ? "" : Build.SERIAL;
        String model = Build.MODEL;
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        String display = Build.DISPLAY;
        String cpuAbi = Build.CPU_ABI;
        String resolution;
        // Resolution is "width*height" in pixels, such as "1080*2340"; any failure while reading
        // the display leaves it empty.
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
            resolution = new StringBuilder().append(metrics.widthPixels).append("*").append(metrics.heightPixels).toString();
        } catch (Exception e1) {
            e1.printStackTrace();
            resolution = "";
        }
        String networkType = "unknown";
        try {
            PackageManager packageManager = context.getPackageManager();
            // 0 is PackageManager.PERMISSION_GRANTED. Without that permission, or on any
            // exception, the network type stays "unknown".
            if (packageManager.checkPermission("android.permission.ACCESS_NETWORK_STATE",
                    context.getPackageName()) == 0) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                if (connectivityManager != null) {
                    // Type 1 is the wifi network and type 0 the mobile one: a connected wifi gives
                    // "WIFI", else a connected mobile network gives its subtype name such as
                    // "LTE", else "unknown" remains.
                    if (connectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                        networkType = "WIFI";
                    } else {
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0);
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            networkType = networkInfo.getSubtypeName();
                        }
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String operator;
        if (!DeviceIdentity.isHostDisabled()) {
            try {
                // The operator name is only looked up when a telephony service is present; an
                // exception gives "".
                if ((TelephonyManager) context.getSystemService("phone") != null) {
                    operator = ASMPrivacyUtil.getSimOperatorName2();
                } else {
                    operator = "";
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                operator = "";
            }
        } else {
            operator = "";
        }
        String country;
        // Country, language and time zone each fall back to "" on their own, so one failure does
        // not blank the others.
        try {
            country = Locale.getDefault().getCountry();
        } catch (Exception e1) {
            e1.printStackTrace();
            country = "";
        }
        String language;
        try {
            language = Locale.getDefault().getLanguage();
        } catch (Exception e1) {
            e1.printStackTrace();
            language = "";
        }
        String timeZone;
        try {
            timeZone = TimeZone.getDefault().getDisplayName();
        } catch (Exception e1) {
            e1.printStackTrace();
            timeZone = "";
        }
        // detectRom runs only while the cached field is still null; name and version are then read
        // from SystemUtil's static fields.
        if (SystemUtil.osName == null) {
            SystemUtil.detectRom();
        }
        String romName = SystemUtil.osName;
        if (SystemUtil.osVersion == null) {
            SystemUtil.detectRom();
        }
        String romVersion = SystemUtil.osVersion;
        String supportedAbis;
        try {
            String[] abis = Build.SUPPORTED_ABIS;
            StringBuilder builder = new StringBuilder();
            // Every ABI is followed by a comma, so {"arm64-v8a","armeabi-v7a"} becomes
            // "arm64-v8a,armeabi-v7a," with a trailing comma.
            for (String abi : abis) {
                builder.append(abi);
                builder.append(',');
            }
            supportedAbis = builder.toString();
        } catch (Exception e1) {
            supportedAbis = "";
        }
        boolean hasCamera;
        try {
            PackageManager packageManager = context.getPackageManager();
            // A back camera feature, a front camera feature or a nonzero camera count each count
            // as having a camera; an exception yields false, later written as "0".
            hasCamera = packageManager.hasSystemFeature("android.hardware.camera")
                    || packageManager.hasSystemFeature("android.hardware.camera.front")
                    || Camera.getNumberOfCameras() > 0;
        } catch (Exception e1) {
            hasCamera = false;
        }
        String radioVersion = Build.getRadioVersion();
        String kernelVersion = System.getProperty("os.version");
        String glVersion = "";
        try {
            // The GL ES version stays "" if the activity service call throws.
            glVersion = ((ActivityManager) context.getSystemService("activity")).getDeviceConfigurationInfo()
                    .getGlEsVersion();
        } catch (Exception e1) {
        }
        String infoAppKey;
        // Same three-step fallback as the top-level app key, computed again for the info object's
        // "id" entry.
        if (!GalaxyCore.isInitialized()) {
            infoAppKey = null;
        } else {
            infoAppKey = GalaxyCore.instance.appKey;
        }
        if (TextUtils.isEmpty(infoAppKey)) {
            infoAppKey = DeviceIdentity.getMetaData(context, "APPKEY");
            if (TextUtils.isEmpty(infoAppKey)) {
                infoAppKey = "";
            }
        }
        // The package name is read three times with separate empty fallbacks; an empty name skips
        // the PackageInfo lookup, which leaves versionName null and versionCode 0.
        String packageName;
        try {
            packageName = context.getPackageName();
        } catch (Exception e1) {
            e1.printStackTrace();
            packageName = "";
        }
        String versionPackageName;
        try {
            versionPackageName = context.getPackageName();
        } catch (Exception e1) {
            e1.printStackTrace();
            versionPackageName = "";
        }
        PackageInfo packageInfo = null;
        if (!TextUtils.isEmpty(versionPackageName)) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(versionPackageName, 0);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        String versionName;
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        } else {
            versionName = null;
        }
        String codePackageName;
        try {
            codePackageName = context.getPackageName();
        } catch (Exception e1) {
            e1.printStackTrace();
            codePackageName = "";
        }
        PackageInfo codePackageInfo = null;
        if (!TextUtils.isEmpty(codePackageName)) {
            try {
                codePackageInfo = context.getPackageManager().getPackageInfo(codePackageName, 0);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        int versionCode = codePackageInfo != null ? codePackageInfo.versionCode : 0;
        String channel = DeviceIdentity.getChannel2(context);
        String preinstallChannel;
        // The preinstall channel falls back from the core's value to the Channel_preinstalled meta
        // data and then to the regular channel, so it equals the "chl" value when neither earlier
        // source has one.
        if (!GalaxyCore.isInitialized()) {
            preinstallChannel = null;
        } else {
            preinstallChannel = GalaxyCore.instance.channelPreinstalled;
        }
        if (TextUtils.isEmpty(preinstallChannel)) {
            preinstallChannel = DeviceIdentity.getMetaData(context, "Channel_preinstalled");
            if (TextUtils.isEmpty(preinstallChannel)) {
                preinstallChannel = DeviceIdentity.getChannel2(context);
            }
        }
        // decryptValue forms of the device and session ids, written under "act" and "sk" beside
        // the plain values.
        String deviceIdValue = DeviceIdentity.decryptValue(deviceId);
        String sessionValue = DeviceIdentity.decryptValue(sessionId);
        String ruid = DeviceIdentity.getVirtualId(context);
        JSONObject info = new JSONObject();
        c_2.e(info, deviceId, 0, "u");
        c_2.e(info, imei, 0, "imei");
        c_2.e(info, mac, 0, "mac");
        c_2.e(info, androidId, 0, "aid");
        c_2.e(info, decValue, 0, "dec");
        // The os entry is the fixed value "a", and sdkInt is passed as an int rather than a
        // string.
        c_2.e(info, "a", 0, "os");
        c_2.e(info, osRelease, 0, "o");
        c_2.e(info, sdkInt, 0, "osvi");
        c_2.e(info, serial, 0, "serial");
        c_2.e(info, model, 0, "m");
        String deviceName = "";
        try {
            // The device name comes from the system setting device_name, and Build.MODEL is used
            // when that is empty; an exception keeps whatever value was set last.
            deviceName = ASMPrivacyUtil.getSystemSetting(context.getContentResolver(), "device_name");
            if (TextUtils.isEmpty(deviceName)) {
                ASMPrivacyUtil.getGlobalSetting(context.getContentResolver(), "device_name");
            }
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = Build.MODEL;
            }
        } catch (Exception e1) {
        }
        c_2.e(info, deviceName, 0, "mn");
        c_2.e(info, brand, 0, "br");
        c_2.e(info, manufacturer, 0, "manu");
        c_2.e(info, display, 0, "dis");
        c_2.e(info, cpuAbi, 0, "c");
        c_2.e(info, supportedAbis, 0, "cpu_i");
        // Hardware name from the "Hardware" line of /proc/cpuinfo
        String hardware = "";
        File file = new File("/proc/cpuinfo");
        if (file.exists()) {
            BufferedReader cpuInfoReader = null;
            try {
                cpuInfoReader = new BufferedReader(new FileReader(file));
                for (String line = cpuInfoReader.readLine(); line != null; line = cpuInfoReader.readLine()) {
                    // Only lines that split into exactly two parts on ':' with "Hardware" on the
                    // left match; the right side is kept untrimmed, so "Hardware : abc" yields "
                    // abc" with its space.
                    String[] parts = line.split(":");
                    if (parts != null && (parts.length == 2
                            && TextUtils.equals("Hardware", parts[0].trim()))) {
                        hardware = parts[1];
                        break;
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (cpuInfoReader != null) {
                    try {
                        cpuInfoReader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        // Number of processors available to the runtime, as a string.
        String processors = String.valueOf(Runtime.getRuntime().availableProcessors());
        Reader reader = null;
        String cpuFreq;
        try {
            // First line of cpu0's scaling_cur_freq file, trimmed; a missing file or read error
            // gives "".
            reader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            cpuFreq = new BufferedReader(reader).readLine().trim();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            cpuFreq = "";
        } catch (IOException e1) {
            e1.printStackTrace();
            cpuFreq = "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Hardware, processor count and frequency are joined with '|' and end with one, e.g. "
        // abc|8|1800000|".
        c_2.e(info, hardware + "|" + processors + "|" + cpuFreq + "|", 0, "cpu_m");
        c_2.e(info, resolution, 0, "r");
        c_2.e(info, networkType, 0, "nt");
        c_2.e(info, operator, 0, "op");
        c_2.e(info, country, 0, "cn");
        c_2.e(info, language, 0, "l");
        c_2.e(info, timeZone, 0, "tz");
        c_2.e(info, romName, 0, "mos");
        c_2.e(info, romVersion, 0, "mosv");
        c_2.e(info,
                ((BatteryManager) context.getSystemService("batterymanager")).getIntProperty(4) + "%", 0, "bat");
        String wifiName;
        // With a non-empty string cached under key_wifi_ssid in DeviceIdentity.memCache, that
        // value is used as is and no system service is asked.
        if (DeviceIdentity.isHostDisabled()) {
            wifiName = "";
        } else {
            ConcurrentHashMap memoryCache;
            Object cached;
            if (!TextUtils.isEmpty("key_wifi_ssid") && (memoryCache = DeviceIdentity.memCache).containsKey("key_wifi_ssid")) {
                cached = memoryCache.get("key_wifi_ssid");
            } else {
                cached = null;
            }
            if (cached != null && cached instanceof String && !TextUtils.isEmpty((CharSequence) cached)) {
                wifiName = (String) cached;
            } else {
                wifiName = "";
                try {
                    if (((WifiManager) context.getSystemService("wifi")).getConnectionInfo() != null) {
                        ConcurrentHashMap privacyCache = ASMPrivacyUtil.cache;
                        synchronized (ASMPrivacyUtil.class) {}
                    }
                    // No SSID comes from the WifiManager; the network's extra info is used instead
                    if (!TextUtils.isEmpty("")) {
                        TextUtils.isEmpty("");
                        wifiName = "";
                    } else {
                        // The wifi NetworkInfo extra info is the SSID source here; a missing wifi
                        // NetworkInfo gives "".
                        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                                .getNetworkInfo(1);
                        if (networkInfo != null) {
                            wifiName = networkInfo.getExtraInfo();
                        } else {
                            wifiName = "";
                        }
                    }
                    // One leading and one trailing quote are removed, so "\"home\"" becomes
                    // "home".
                    if (!TextUtils.isEmpty(wifiName)) {
                        if (wifiName.startsWith("\"")) {
                            wifiName = wifiName.substring(1, wifiName.length());
                        }
                        if (wifiName.endsWith("\"")) {
                            wifiName = wifiName.substring(0, wifiName.length() - 1);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Only a non-empty name is cached, so an empty result is looked up again on the
                // next call.
                if (!TextUtils.isEmpty(wifiName) && wifiName != null) {
                    DeviceIdentity.memCache.put("key_wifi_ssid", wifiName);
                }
            }
        }
        c_2.e(info, wifiName, 0, "wf_n");
        String wifiAddress;
        if (!DeviceIdentity.isHostDisabled()) {
            ConcurrentHashMap memoryCache;
            Object cached;
            // A non-empty key_wifi_bssid string in memCache is used as is; otherwise the wifi
            // address ends up "".
            if (!TextUtils.isEmpty("key_wifi_bssid") && (memoryCache = DeviceIdentity.memCache).containsKey("key_wifi_bssid")) {
                cached = memoryCache.get("key_wifi_bssid");
            } else {
                cached = null;
            }
            if (cached != null && cached instanceof String && !TextUtils.isEmpty((CharSequence) cached)) {
                wifiAddress = (String) cached;
            } else {
                try {
                    WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                    if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                        ConcurrentHashMap privacyCache = ASMPrivacyUtil.cache;
                        synchronized (ASMPrivacyUtil.class) {}
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (!TextUtils.isEmpty("")) {
                    DeviceIdentity.memCache.put("key_wifi_bssid", "");
                }
                wifiAddress = "";
            }
        } else {
            wifiAddress = "";
        }
        c_2.e(info, wifiAddress, 0, "wf_adr");
        // Camera presence is written as the string "1" or "0".
        c_2.e(info, hasCamera ? "1" : "0", 0, "is_ca");
        c_2.e(info, radioVersion, 0, "rv");
        c_2.e(info, kernelVersion, 0, "ker_v");
        // User CPU load parsed from the output of the top command
        String cpuLoad = "";
        try {
            // The top output is parsed in two forms. With commas, the first comma part must start
            // with "User" and split into exactly two whitespace fields, so "User 5%, System 3%"
            // gives "5%".
            String topOutput = DeviceIdentity.readUserLine(DeviceIdentity.TOP_COMMAND);
            if (!TextUtils.isEmpty(topOutput)) {
                if (topOutput.contains(",")) {
                    String[] parts = topOutput.split(",");
                    String first;
                    String[] fields;
                    if (parts != null && parts.length > 0 && (first = parts[0]).startsWith("User")
                            && (fields = first.split("\\s+")) != null && fields.length == 2) {
                        cpuLoad = fields[1];
                    }
                } else {
                    // Without commas, the first token ending in "user" with text before it is cut
                    // there, so "120%cpu 8%user 0%nice" gives "8%"; no match leaves "".
                    String[] parts = topOutput.split("\\s+");
                    if (parts != null && parts.length > 0) {
                        for (String part : parts) {
                            if (!TextUtils.isEmpty(part) && (part.endsWith("user") && part.indexOf("user") > 0)) {
                                cpuLoad = part.substring(0, part.indexOf("user"));
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e1) {
            cpuLoad = "";
        }
        c_2.e(info, cpuLoad, 0, "cpu_l");
        c_2.e(info, glVersion, 0, "gpu_v");
        // MemTotal and MemFree values from DeviceIdentity.getMemInfo, the free value stored under
        // "spac".
        c_2.e(info, DeviceIdentity.getMemInfo("MemTotal"), 0, "mem");
        c_2.e(info, DeviceIdentity.getMemInfo("MemFree"), 0, "spac");
        // The wall-clock time at boot in milliseconds: current time minus elapsed realtime, e.g.
        // 1,000,000 − 400,000 gives "600000".
        c_2.e(info, String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime()), 0,
                "lot");
        c_2.e(info, infoAppKey, 0, "id");
        c_2.e(info, packageName, 0, "pk");
        c_2.e(info, versionName, 0, "v");
        c_2.e(info, versionCode, 0, "bd");
        c_2.e(info, channel, 0, "chl");
        c_2.e(info, preinstallChannel, 0, "mid");
        c_2.e(info, "1.11.3", 0, "sv");
        c_2.e(info, deviceIdValue, 0, "act");
        c_2.e(info, sessionValue, 0, "sk");
        // The serial appears twice in the info object, under "serial" and "ux".
        c_2.e(info, serial, 0, "ux");
        c_2.e(info, "2", 0, "usa");
        c_2.e(info, ruid, 0, "ruid");
        HashMap eventParams = GalaxyCore.eventParams;
        // The info object is attached under "i" only after all its fields are set.
        c_2.e(payload, info, 0, "i");
        // Only prepareEvent passes true. The "i" user entry is added only when GalaxyCore is
        // initialized, and then it always goes through decryptValue; otherwise the map stays empty
        // and no "ui" object is attached.
        if (includeUser) {
            HashMap map = new HashMap<>();
            if (GalaxyCore.isInitialized()) {
                String userId = AppHolder.getInstance().getUserId();
                map.put("i", GalaxyCore.isInitialized() ? DeviceIdentity.decryptValue(userId) : userId);
            }
            JSONObject userInfo;
            if (!map.isEmpty()) {
                userInfo = new JSONObject(map);
            } else {
                userInfo = null;
            }
            if (userInfo != null) {
                c_2.e(payload, userInfo, 0, "ui");
            }
        }
        return payload;
    }

    /**
     * Returns the first entry in the session's pending list that isSameEvent matches, or null when
     * the session has no list; Java monitors are reentrant, so removeEvent and shouldRetry call
     * this while already holding SendTask.lock.
     */
    public static JSONObject findEvent(String sessionId, JSONObject event)
    {
        synchronized (SendTask.lock) {
            TextUtils.isEmpty(sessionId);
            List list = (List) pendingEvents.get(sessionId);
            if (list == null) {
                return null;
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                JSONObject candidate = (JSONObject) list.get(i);
                if (isSameEvent(event, candidate)) {
                    return candidate;
                }
            }
            return null;
        }
    }

    /**
     * Two events match only when both names are non-empty and equal, their "g" values are equal by
     * TextUtils.equals, which treats two nulls as equal, and c_2.b accepts their "kv" objects; a
     * "kv" value that is not a JSONObject is passed as null.
     */
    public static boolean isSameEvent(JSONObject jsonobject, JSONObject jsonobject1)
    {
        String name = c_2.c(jsonobject, "n");
        String otherName = c_2.c(jsonobject1, "n");
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(otherName) && name.equals(otherName)) {
            if (!TextUtils.equals(c_2.c(jsonobject, "g"), c_2.c(jsonobject1, "g"))) {
                return false;
            }
            Object values = c_2.d(jsonobject, 0, "kv");
            JSONObject valuesObject = values != null && values instanceof JSONObject ? (JSONObject) values : null;
            Object otherValues = c_2.d(jsonobject1, 0, "kv");
            return c_2.b(valuesObject, otherValues != null && otherValues instanceof JSONObject ? (JSONObject) otherValues : null);
        }
        return false;
    }

    /**
     * A missing or non-array "e" value is replaced by a new JSONArray that is attached before the
     * put, so the event ends up inside the payload in both cases.
     */
    public static void appendEvent(JSONObject jsonobject, JSONObject jsonobject1)
    {
        Object obj = c_2.d(jsonobject, 0, "e");
        JSONArray jsonarray;
        if (obj != null && obj instanceof JSONArray) {
            jsonarray = (JSONArray) obj;
        } else {
            jsonarray = null;
        }
        if (jsonarray == null) {
            jsonarray = new JSONArray();
            c_2.e(jsonobject, jsonarray, 0, "e");
        }
        jsonarray.put(jsonobject1);
    }

    /**
     * The entry found by findEvent is removed from the list by List.remove, which uses
     * JSONObject's equals, that is identity; the session key is dropped once the list is empty.
     */
    public static void removeEvent(String sessionId, JSONObject event)
    {
        synchronized (SendTask.lock) {
            JSONObject found = findEvent(sessionId, event);
            if (found != null) {
                ConcurrentHashMap events = pendingEvents;
                List list = (List) events.get(sessionId);
                if (list != null) {
                    list.remove(found);
                    if (list.isEmpty()) {
                        events.remove(sessionId);
                    }
                }
            }
        }
    }

    /**
     * Drains the whole cache under SendTask.lock. Entries with empty keys are dropped, each other
     * non-null payload is serialized and passed to PendingEventStore.saveEvent, and the current
     * time is written to galaxy_pref under PREF_KEY_DEVICE.
     */
    public static void flushCache()
    {
        synchronized (SendTask.lock) {
            // Entries are removed through the iterator, not the map, so the HashMap can shrink
            // while it is being walked without a ConcurrentModificationException.
            Iterator iterator = ((HashMap) getCache()).entrySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) ((Map.Entry) iterator.next()).getKey();
                if (TextUtils.isEmpty(key)) {
                    iterator.remove();
                    continue;
                }
                JSONObject jsonobject = (JSONObject) ((HashMap) getCache()).get(key);
                if (jsonobject != null) {
                    jsonobject.toString();
                    PendingEventStore pendingeventstore = PendingEventStore.getInstance();
                    Context context = DefaultFailHandler.appContext;
                    String content = jsonobject.toString();
                    HashMap hashmap = GalaxyCore.eventParams;
                    synchronized (GalaxyCore.class) {
                        if (GalaxyCore.isInitialized()) {
                            GalaxyCore.instance.config.getClass();
                        }
                    }
                    pendingeventstore.getClass();
                    PendingEventStore.saveEvent(context, content);
                    PendingEventStore store = PendingEventStore.getInstance();
                    Context context1 = DefaultFailHandler.appContext;
                    store.getClass();
                    String prefKey = GalaxyPrefKeys.PREF_KEY_DEVICE;
                    String[] topCommand = DeviceIdentity.TOP_COMMAND;
                    long now = System.currentTimeMillis();
                    // commit writes synchronously; onFinished reads this timestamp back as the
                    // last flush time when deciding whether the upload interval has passed.
                    SharedPrefsUtils.getPrefs(context1, "galaxy_pref").edit().putLong(prefKey, now).commit();
                }
                // Every visited entry is removed, including those with a null payload, so the
                // cache is empty once the loop ends normally.
                iterator.remove();
            }
            getCache().toString();
        }
    }

    @Override
    public final boolean shouldRetry()
    {
        // The session id is read under the session's monitor and the cached payload under
        // SendTask.lock, never holding both; a missing payload is built without user info and
        // cached before an event is added.
        Session session = params.session;
        String sessionId;
        synchronized (session) {
            sessionId = session.sessionId;
        }
        Object lock = SendTask.lock;
        JSONObject result;
        JSONObject payload;
        synchronized (lock) {
            boolean empty = TextUtils.isEmpty(sessionId);
            result = null;
            if (empty) {
                payload = null;
            } else {
                payload = (JSONObject) ((HashMap) getCache()).get(sessionId);
            }
        }
        if (payload == null) {
            payload = buildPayload(DefaultFailHandler.appContext, sessionId, false);
            cacheEvent(sessionId, payload);
        }
        // Events are added only when the payload carries a non-empty session id; with an empty
        // session id nothing is appended and the method returns false.
        String payloadSession = c_2.c(payload, "s");
        if (!TextUtils.isEmpty(payloadSession)) {
            params.getClass();
            // TextUtils.isEmpty(null) is true, so this test fails and the event-name branch below
            // is the one that runs.
            if (!TextUtils.isEmpty(null) && !"e".equals(null)) {
                params.getClass();
            } else {
                String eventName = params.eventName;
                if (!TextUtils.isEmpty(eventName)) {
                    // "^" is a session start entry and carries only name, sequence id and start
                    // time.
                    if ("^".equals(eventName)) {
                        JSONObject event = new JSONObject();
                        c_2.e(event, eventName, 0, "n");
                        c_2.e(event, params.sequenceId, 0, "seq");
                        c_2.e(event, params.startTime, 0, "ts");
                        event.toString();
                        appendEvent(payload, event);
                        result = payload;
                    } else if ("$".equals(eventName)) {
                        JSONObject event = new JSONObject();
                        c_2.e(event, eventName, 0, "n");
                        c_2.e(event, params.sequenceId, 0, "seq");
                        c_2.e(event, params.startTime, 0, "ts");
                        Session eventSession = params.session;
                        long sessionTime;
                        synchronized (eventSession) {
                            sessionTime = eventSession.sessionTime;
                        }
                        c_2.e(event, Math.max(params.startTime - sessionTime, 0L), 0, "du");
                        event.toString();
                        appendEvent(payload, event);
                        result = payload;
                    } else {
                        // Any other name gets name, sequence id and start time, plus "g" when the
                        // tag is non-empty.
                        JSONObject event = new JSONObject();
                        c_2.e(event, eventName, 0, "n");
                        c_2.e(event, params.sequenceId, 0, "seq");
                        c_2.e(event, params.startTime, 0, "ts");
                        String tag = params.tag;
                        if (!TextUtils.isEmpty(tag)) {
                            c_2.e(event, tag, 0, "g");
                        }
                        params.getClass();
                        params.getClass();
                        if (!TextUtils.isEmpty(null)) {
                            c_2.e(event, null, 0, "tp");
                        }
                        // A negative timeout or sample rate leaves "du" or "pg" out; after the >=
                        // 0 checks the Math.max call does not change the value.
                        long timeout = params.timeout;
                        if (timeout >= 0L) {
                            c_2.e(event, Math.max(0L, timeout), 0, "du");
                        }
                        float sampleRate = params.sampleRate;
                        if (sampleRate >= 0.0F) {
                            c_2.e(event, sampleRate, 0, "pg");
                        }
                        GalaxyEvent galaxyEvent = params;
                        // With isNewSession false the event is appended at once with its type
                        // under "t". With it true, isSampled false stores a pending start and
                        // appends nothing, while isSampled true pairs the event with a stored
                        // start.
                        if (galaxyEvent.isNewSession) {
                            if (!galaxyEvent.isSampled) {
                                // Event start: remember it until its end arrives
                                Object duration = c_2.d(event, 0, "du");
                                // A missing, non-numeric or non-positive "du" is set to 0 before
                                // the start is stored.
                                if ((duration != null && duration instanceof Number ? ((Number) duration).longValue() : 0L) <= 0L) {
                                    c_2.e(event, 0, 0, "du");
                                }
                                synchronized (lock) {
                                    TextUtils.isEmpty(payloadSession);
                                    // A second start equal to a stored one is ignored, so the
                                    // first start's timestamp stays in place for the pairing.
                                    if (findEvent(payloadSession, event) == null) {
                                        ConcurrentHashMap events = pendingEvents;
                                        List list = (List) events.get(payloadSession);
                                        if (list == null) {
                                            list = new ArrayList<>();
                                            events.put(payloadSession, list);
                                        }
                                        list.add(event);
                                    }
                                }
                            } else {
                                // Event end: take the duration from the stored start
                                JSONObject started = findEvent(payloadSession, event);
                                // With no matching start, nothing is appended and result stays
                                // null, so the method returns false.
                                if (started == null) {
                                    removeEvent(payloadSession, event);
                                } else {
                                    Object startValue = c_2.d(started, 0, "ts");
                                    long startTime;
                                    if (startValue != null && startValue instanceof Number) {
                                        startTime = ((Number) startValue).longValue();
                                    } else {
                                        startTime = 0L;
                                    }
                                    // "du" is this event's start time minus the stored "ts", and
                                    // "rdu" its end time minus that "ts", both clamped at 0; a
                                    // stored ts of 10,000 with start 13,000 and end 14,500 gives
                                    // du 3,000 and rdu 4,500.
                                    c_2.e(event, Math.max(0L, params.startTime - startTime), 0, "du");
                                    c_2.e(event, Math.max(0L, params.endTime - startTime), 0, "rdu");
                                    params.getClass();
                                    // The matched start is removed before appending, so a later
                                    // end with the same name, tag and kv finds no start and is
                                    // dropped.
                                    removeEvent(payloadSession, event);
                                    event.toString();
                                    appendEvent(payload, event);
                                    result = payload;
                                }
                            }
                        } else {
                            c_2.e(event, galaxyEvent.type, 0, "t");
                            event.toString();
                            appendEvent(payload, event);
                            result = payload;
                        }
                    }
                }
            }
        }
        // Only an appended event re-caches the payload under this reporter's session id and
        // returns true.
        if (result != null) {
            cacheEvent(sessionId, result);
            return true;
        }
        return false;
    }

    @Override
    public final void onFinished()
    {
        Session session = params.session;
        String sessionId;
        synchronized (session) {
            sessionId = session.sessionId;
        }
        // Pending starts of every other session are discarded; an empty current session id clears
        // them all.
        synchronized (SendTask.lock) {
            if (TextUtils.isEmpty(sessionId)) {
                pendingEvents.clear();
            } else {
                // Removing through a ConcurrentHashMap key-set iterator deletes the entry and is
                // allowed while iterating.
                Iterator iterator = ((AbstractMap) pendingEvents).keySet().iterator();
                while (iterator.hasNext()) {
                    if (!sessionId.equals((String) iterator.next())) {
                        iterator.remove();
                    }
                }
            }
        }
        GalaxyEvent galaxyEvent = params;
        boolean flushNow;
        // With persist set the flush is delayed; with immediate set it happens now. Otherwise it
        // happens now when no last flush time is stored, when that time lies in the future, or
        // when at least the upload interval has passed: with a 60,000 ms interval, a flush 30,000
        // ms ago delays and one 90,000 ms ago flushes now.
        if (!galaxyEvent.persist) {
            if (!galaxyEvent.immediate) {
                PendingEventStore pendingeventstore = PendingEventStore.getInstance();
                Context context = DefaultFailHandler.appContext;
                pendingeventstore.getClass();
                String prefKey = GalaxyPrefKeys.PREF_KEY_DEVICE;
                SharedPreferences preferences = SharedPrefsUtils.getPrefs(context, "galaxy_pref");
                long lastTime;
                if (preferences != null) {
                    try {
                        lastTime = preferences.getLong(prefKey, 0L);
                    } catch (ClassCastException e1) {
                        e1.printStackTrace();
                        lastTime = 0L;
                    }
                } else {
                    lastTime = 0L;
                }
                if (lastTime != 0L) {
                    PendingEventStore.getInstance().getClass();
                    long interval = PendingEventStore.getUploadInterval();
                    String[] topCommand = DeviceIdentity.TOP_COMMAND;
                    long elapsed = System.currentTimeMillis() - lastTime;
                    if (elapsed >= 0L && elapsed < interval) {
                        flushNow = false;
                    } else {
                        flushNow = true;
                    }
                } else {
                    flushNow = true;
                }
            } else {
                flushNow = true;
            }
        } else {
            flushNow = false;
        }
        if (flushNow) {
            // The queued delayed flush is cancelled first, so it does not run again right after
            // this direct flush.
            handler.removeCallbacks(flushTask);
            flushCache();
        } else {
            Handler delayHandler = handler;
            Runnable task = flushTask;
            // Cancelling before postDelayed leaves one queued flushTask from this path, pushed
            // back to a full interval after the latest event.
            delayHandler.removeCallbacks(task);
            PendingEventStore.getInstance().getClass();
            delayHandler.postDelayed(task, PendingEventStore.getUploadInterval());
        }
    }

    @Override
    public final void sendEvent()
    {
        // The returned flag is ignored; this event is appended first, then the session is reset to
        // an empty id and zero time both in memory and through saveSession.
        shouldRetry();
        Session session = params.session;
        Context context = DefaultFailHandler.appContext;
        synchronized (session) {
            session.sessionId = "";
            session.sessionTime = 0L;
            Session.saveSession(context, "", 0L);
        }
    }

    @Override
    public final void prepareEvent()
    {
        Session session = params.session;
        Context context = DefaultFailHandler.appContext;
        String lastSessionId;
        // The previous session id, its last time and its sent time are read from galaxy_pref one
        // by one, each under the session's monitor and each defaulting to "" or 0 when the prefs
        // are missing or hold another type.
        synchronized (session) {
            String prefKey = GalaxyPrefKeys.PREF_KEY_ID;
            lastSessionId = "";
            SharedPreferences preferences = SharedPrefsUtils.getPrefs(context, "galaxy_pref");
            if (preferences != null) {
                try {
                    lastSessionId = preferences.getString(prefKey, "");
                } catch (ClassCastException e1) {
                    e1.printStackTrace();
                }
            }
        }
        Session timeSession = params.session;
        Context timeContext = DefaultFailHandler.appContext;
        long lastTime;
        synchronized (timeSession) {
            String prefKey = GalaxyPrefKeys.PREF_KEY_LAST_TIME;
            SharedPreferences preferences = SharedPrefsUtils.getPrefs(timeContext, "galaxy_pref");
            if (preferences != null) {
                try {
                    lastTime = preferences.getLong(prefKey, 0L);
                } catch (ClassCastException e1) {
                    e1.printStackTrace();
                    lastTime = 0L;
                }
            } else {
                lastTime = 0L;
            }
        }
        Session sentSession = params.session;
        Context sentContext = DefaultFailHandler.appContext;
        long sentTime;
        synchronized (sentSession) {
            String prefKey = GalaxyPrefKeys.PREF_KEY_SENT_TIME;
            SharedPreferences preferences = SharedPrefsUtils.getPrefs(sentContext, "galaxy_pref");
            if (preferences != null) {
                try {
                    sentTime = preferences.getLong(prefKey, 0L);
                } catch (ClassCastException e1) {
                    e1.printStackTrace();
                    sentTime = 0L;
                }
            } else {
                sentTime = 0L;
            }
        }
        // Close the previous session with an end event
        if (!TextUtils.isEmpty(lastSessionId) && lastTime > 0L && sentTime > 0L) {
            // The end entry goes into the old session's cached payload, or into one built for it
            // without user info; it is stamped with the sent time, and "du" is sent minus last
            // time clamped at 0, e.g. 50,000 − 20,000 gives 30,000.
            JSONObject payload;
            synchronized (SendTask.lock) {
                if (TextUtils.isEmpty(lastSessionId)) {
                    payload = null;
                } else {
                    payload = (JSONObject) ((HashMap) getCache()).get(lastSessionId);
                }
            }
            if (payload == null) {
                payload = buildPayload(DefaultFailHandler.appContext, lastSessionId, false);
                payload.toString();
                cacheEvent(lastSessionId, payload);
            }
            // The id check skips the closing entry when the payload's "s" value is not the stored
            // session id.
            if (lastSessionId.equals(c_2.c(payload, "s"))) {
                JSONObject event = new JSONObject();
                c_2.e(event, "$", 0, "n");
                c_2.e(event, params.sequenceId, 0, "seq");
                c_2.e(event, sentTime, 0, "ts");
                c_2.e(event, Math.max(sentTime - lastTime, 0L), 0, "du");
                appendEvent(payload, event);
                payload.toString();
                cacheEvent(lastSessionId, payload);
            }
        }
        // The cache, including any closing entry just added, is written out before a new session
        // can begin.
        flushCache();
        // For any event other than "^", a new reporter for a "^" event with persist set, which
        // onFinished treats as a delayed flush, is run instead and this method returns.
        if (!"^".equals(params.eventName)) {
            GalaxyEvent startEvent = new GalaxyEvent("^");
            startEvent.persist = true;
            new EventReporter(startEvent).run();
            return;
        }
        Session newSession = params.session;
        Context newContext = DefaultFailHandler.appContext;
        // A new session id and the current time become the session start, kept both in memory and
        // through saveSession.
        synchronized (newSession) {
            newSession.sessionId = Session.generateSessionId();
            String[] topCommand = DeviceIdentity.TOP_COMMAND;
            long now = newSession.sessionTime = System.currentTimeMillis();
            Session.saveSession(newContext, newSession.sessionId, now);
        }
        Session currentSession = params.session;
        String newSessionId;
        synchronized (currentSession) {
            newSessionId = currentSession.sessionId;
        }
        // The new session's payload is the only one built with user info, and it is cached under
        // the new session id.
        JSONObject payload = buildPayload(DefaultFailHandler.appContext, newSessionId, true);
        payload.toString();
        cacheEvent(newSessionId, payload);
    }
}
