/*
 * Provides process-wide helpers for the identity code: quiet closing, the current process name,
 * system properties read through the getprop command, writing the virtual id properties file, and
 * detecting the vendor ROM. processNameCache holds the process name under its own key and each
 * property value under its property name, so both share one map. Only non-empty values are cached,
 * so empty lookups run again on the next call. detectRom fills the static osName and osVersion
 * once, using getSystemProperty for each vendor property.
 */
package analytics.events;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class SystemUtil {
    public static final ConcurrentHashMap processNameCache = new ConcurrentHashMap();
    public static String osName = null;
    public static String osVersion = null;
    /**
     * Reflective handle to the hidden ActivityThread method, looked up once and reused below API
     * level 28.
     */
    public static Method currentProcessNameMethod;

    /**
     * 关闭流
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * 获取当前进程名
     */
    public static void cacheProcessName() {
        String processName;
        // Returns at once when a name is already cached, so only the first successful call does
        // the work.
        if (!TextUtils.isEmpty((String) processNameCache.get("key_current_process_name"))) {
            return;
        }
        // From API level 28 Application.getProcessName is public. Below that the name comes from a
        // reflective call on ActivityThread, and any reflection error leaves it null, so nothing
        // is cached.
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        } else {
            processName = null;
            try {
                if (currentProcessNameMethod == null) {
                    currentProcessNameMethod = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName");
                }
                Method method = currentProcessNameMethod;
                if (method != null) {
                    method.setAccessible(true);
                    processName = (String) method.invoke(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(processName)) {

            }
        }
        if (!TextUtils.isEmpty(processName)) {
            processNameCache.put("key_current_process_name", processName);
        }
    }

    /**
     * Runs getprop with the key and keeps the first output line; a cached non-empty value skips
     * the process. An exception while starting or reading returns null, and an empty output line
     * is returned but not cached.
     */
    public static String getSystemProperty(String key) {
        String value = (String) processNameCache.get(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = (new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("getprop ".concat(key)).getInputStream()), 1024));
            value = bufferedReader.readLine();
            bufferedReader.close();
        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            throw th;
        }
        // The reader was already closed above; closing a closed BufferedReader again has no
        // effect.
        try {
            bufferedReader.close();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        if (!TextUtils.isEmpty(value)) {
            processNameCache.put(key, value);
        }
        return value;
    }

    /**
     * Writes the id under galaxy_pre_key_virtual_id, the key getVirtualId reads back, and replaces
     * earlier contents because FileOutputStream truncates. The header comment is the current time
     * in milliseconds. Parent directories and the file are created first, and errors are only
     * printed.
     */
    public static void writeVirtualIdFile(String path, String vid) {
        OutputStream out = null;
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            out = new FileOutputStream(file);
            Properties properties = new Properties();
            properties.setProperty("galaxy_pre_key_virtual_id", vid);
            properties.store(out, System.currentTimeMillis() + "");
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Detects the ROM name and version once and keeps them in osName / osVersion.
     */
    public static void detectRom() {
        // Any non-null osName, even an empty one, means detection already ran.
        if (osName != null) {
            if (osName.equals("")) {
            }
            return;
        }
        String result = null;
        // Vendor properties are tried in a fixed order and the first non-empty one sets the name
        // and version, so a device that exposes several takes the earliest.
        String tmp = getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(tmp)) {
            osName = "MIUI";
            osVersion = tmp;
        } else {
            boolean isHuaWeiEmui = false;
            try {
                Class classz = Class.forName("com.huawei.system.BuildEx");
                // The brand comes from a vendor class by reflection. When the class is absent, the
                // error is printed and the brand becomes an empty string, which fails the
                // comparison below.
                Object osBrand = classz.getMethod("getOsBrand").invoke(classz);
                result = (String) osBrand;
            } catch (Throwable th) {
                th.printStackTrace();
                result = "";
            }
            if (("HARMONY".compareToIgnoreCase(result) == 0) && !TextUtils.isEmpty(getSystemProperty("hw_sc.build.platform.version"))) {
                isHuaWeiEmui = true;
            }
            // Reached only when the brand matches and the platform version is non-empty. An extra
            // non-empty vendor version then gives a combined name and a pipe-joined version, e.g.
            // 2.0.0|11.0.0.
            if (isHuaWeiEmui) {
                tmp = getSystemProperty("ro.build.version.emui");
                if (TextUtils.isEmpty(tmp)) {
                    osName = "HARMONY";
                    osVersion = getSystemProperty("hw_sc.build.platform.version");
                } else {
                    osName = "HARMONY|EMUI";
                    osVersion = getSystemProperty("hw_sc.build.platform.version") + "|" + tmp;
                }
            } else {
                tmp = getSystemProperty("ro.build.version.emui");
                if (!TextUtils.isEmpty(tmp)) {
                    osName = "EMUI";
                    osVersion = tmp;
                } else {
                    tmp = getSystemProperty("ro.build.version.opporom");
                    if (!TextUtils.isEmpty(tmp)) {
                        osName = "OPPO";
                        osVersion = tmp;
                    } else {
                        tmp = getSystemProperty("ro.vivo.os.version");
                        if (!TextUtils.isEmpty(tmp)) {
                            osName = "VIVO";
                            osVersion = tmp;
                        } else {
                            tmp = getSystemProperty("ro.smartisan.version");
                            if (!TextUtils.isEmpty(tmp)) {
                                osName = "SMARTISAN";
                                osVersion = tmp;
                            } else {
                                tmp = getSystemProperty("ro.rom.version");
                                if (!TextUtils.isEmpty(tmp)) {
                                    osName = "ONEPLUS";
                                    osVersion = tmp;
                                } else {
                                    // With no vendor property set, Build.DISPLAY is searched
                                    // case-insensitively for a marker. Failing that, osVersion
                                    // becomes unknown and osName the uppercased manufacturer.
                                    tmp = Build.DISPLAY;
                                    String flyme = tmp.toUpperCase();
                                    if (flyme.contains("FLYME")) {
                                        osName = "FLYME";
                                        osVersion = tmp;
                                    } else {
                                        osVersion = "unknown";
                                        osName = Build.MANUFACTURER.toUpperCase();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (osName.equals("")) {
        }
    }
}
