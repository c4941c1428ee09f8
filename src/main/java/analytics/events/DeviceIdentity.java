/*
 * Derives and caches device identifiers for analytics: a tab-joined device id built from the
 * secure android_id and the build serial, an IMEI, the wlan0 MAC address, and a virtual id taken
 * from the OAID or generated at random. Each getter checks SharedPreferences first and writes back
 * a non-empty result, so later calls skip the system queries. getVirtualId holds a file lock in
 * the cache directory while it reads preferences and a properties file, and releases it in a
 * finally block. acquireFileLock and releaseFileLock share the lock, channel and file through
 * static fields. getDeviceId, getImei and getMacAddress return an empty string when isHostDisabled
 * is true, getDeviceId only when nothing is stored yet.
 */
package analytics.events;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.ASMPrivacyUtil;

import config.AppHolder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceIdentity {
    public static final ConcurrentHashMap memCache = new ConcurrentHashMap(3);
    public static File lock_file1 = null;
    public static FileLock fileLock1 = null;
    public static FileChannel lock_chanel = null;
    public static RandomAccessFile lock_file2 = null;
    public static final String[] TOP_COMMAND = {"/system/bin/top", "-n", "1"};
    /**
     * Raw OAID values that createVirtualId treats as having no id, so it generates one instead.
     */
    public static final String[] ERROR_VIRTUAL_ID2 = {"00000000-0000-0000-0000-000000000000", "00000000000000000000000000000000"};
    /**
     * Compared with ids already stored in preferences or the properties file, which hold the
     * encoded form; getVirtualId discards a match and removes it from preferences.
     */
    public static final String[] ERROR_VIRTUAL_ID = {"MDAwMDAwMDAtMDAwMC0wMDAwLTAwMDAtMDAwMDAwMDAwMDAw", "MDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDA%3D"};

    /**
     * Takes an exclusive lock through FileChannel.lock, which blocks until no other process holds
     * the lock file. If fileLock1 is still valid it returns at once, so a second call before
     * release does not lock twice. The file, its RandomAccessFile and the channel stay in static
     * fields for releaseFileLock, and on failure the file and channel are closed.
     */
    public static void acquireFileLock(Context context) {
        try {
            FileLock fileLock = fileLock1;
            if (fileLock != null && fileLock.isValid()) {
                SystemUtil.cacheProcessName();
                return;
            }
            if (lock_file1 == null) {
                lock_file1 = new File(context.getCacheDir(), "netease_default_sp.lock");
            }
            if (!(lock_file1.getParentFile() == null || lock_file1.getParentFile().exists())) {
                lock_file1.getParentFile().mkdirs();
            }
            if (!lock_file1.exists()) {
                lock_file1.createNewFile();
            }
            // Opened read-write because FileChannel.lock needs a writable channel for an exclusive
            // lock.
            lock_file2 = new RandomAccessFile(lock_file1, "rw");
            lock_chanel = lock_file2.getChannel();
            try {
                String filePath = lock_file1.getPath();
                SystemUtil.cacheProcessName();
                fileLock1 = lock_chanel.lock();
            } catch (Throwable th) {
                SystemUtil.closeQuietly(lock_file2);
                SystemUtil.closeQuietly(lock_chanel);
                fileLock = fileLock1;
                if (fileLock != null) {
                    fileLock.release();
                }
            }
            String filePath = lock_file1.getPath();
            SystemUtil.cacheProcessName();
        } catch (Throwable th2) {
            SystemUtil.closeQuietly(lock_file2);
            SystemUtil.closeQuietly(lock_chanel);
        }
    }

    /**
     * Releases fileLock1 only while it is valid, then closes the RandomAccessFile and channel on
     * every path, including when release throws. A released lock reports isValid false, so the
     * next acquireFileLock opens a fresh file and channel.
     */
    public static void releaseFileLock() {
        try {
            FileLock fileLock = fileLock1;
            if (fileLock == null || !(fileLock.isValid())) {
                SystemUtil.cacheProcessName();
            } else {
                fileLock1.release();
                SystemUtil.cacheProcessName();
            }
        } catch (Throwable th) {
            try {
                th.printStackTrace();
                SystemUtil.cacheProcessName();
            } catch (Throwable th2) {
                SystemUtil.closeQuietly(lock_file2);
                SystemUtil.closeQuietly(lock_chanel);
                throw th2;
            }
        }
        SystemUtil.closeQuietly(lock_file2);
        SystemUtil.closeQuietly(lock_chanel);
    }

    /**
     * Null or empty input comes back unchanged, and any decryption exception becomes an empty
     * string, so callers can't tell a failed decryption from empty input.
     */
    public static String decryptValue(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return jsonString;
        }
        try {
            return AesDecryptor.decrypt(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads a string from the app's manifest meta-data. An empty key or any exception gives an
     * empty string, while a key absent from the bundle gives null from Bundle.getString.
     */
    public static String getMetaData(Context context, String keyString) {
        if (TextUtils.isEmpty(keyString)) {
            return "";
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                return applicationInfo.metaData.getString(keyString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Prefers the channel on an initialized GalaxyCore instance, then the manifest meta-data key
     * Channel, and never returns null: if both are empty it returns an empty string.
     */
    public static String getChannel2(Context context) {
        String configChannel = null;
        if (GalaxyCore.isInitialized()) {
            configChannel = GalaxyCore.instance.channel;
        }
        if (TextUtils.isEmpty(configChannel)) {
            configChannel = getMetaData(context, "Channel");
            if (TextUtils.isEmpty(configChannel)) {
                configChannel = "";
            }
        }
        return configChannel;
    }

    /**
     * Returns GalaxyCore.instance.isDebug when an instance exists and the static
     * GalaxyCore.enabled otherwise; a true result makes the identifier getters return an empty
     * string.
     */
    public static boolean isHostDisabled() {
        boolean isEnabled = GalaxyCore.enabled;
        if (GalaxyCore.instance != null) {
            isEnabled = GalaxyCore.instance.isDebug;
        }
        return isEnabled;
    }

    /**
     * A stored id is returned before the flag is checked, so once it is saved it is returned even
     * after isHostDisabled turns true.
     */
    public static String getDeviceId(Context context) {
        String storedValue = SharedPrefsUtils.getPrefString(context, "galaxy_pre_key_device_id");
        if (!TextUtils.isEmpty(storedValue)) {
            return storedValue;
        }
        if (isHostDisabled()) {
            return "";
        }
        String resultValue = "";
        // Uses the class monitor, the same one the synchronized static getVirtualId holds.
        synchronized (DeviceIdentity.class) {
            // DoubleCheck
            if (isHostDisabled()) {
                return "";
            }
            String android_id = ASMPrivacyUtil.getSecureSetting(context.getContentResolver(), "android_id");

            String serialNumber = Build.SERIAL;
            if (serialNumber == null) {
                serialNumber = "";
            }
            String serialNumber1 = serialNumber.trim();
            // Keeps at most the first 20 characters of the trimmed serial, e.g. a 24-character
            // serial loses its last 4.
            if (serialNumber1.length() > 20) {
                serialNumber1 = serialNumber1.substring(0, 20);
            }
            StringBuilder sb = new StringBuilder("");
            sb.append("");
            sb.append("");
            sb.append("\t");
            sb.append("\t");
            sb.append(android_id);
            sb.append("\t");
            sb.append(serialNumber1);

            // Flag 2 is Base64.NO_WRAP, which keeps the output on one line. URLEncoder then
            // escapes reserved characters such as = as %3D, + as %2B and / as %2F, and this
            // encoded text is what gets stored and returned.
            String encodedString = Base64.encodeToString(sb.toString().getBytes(), 2);
            resultValue = URLEncoder.encode(encodedString);
        }
        if (!TextUtils.isEmpty(resultValue)) {
            SharedPrefsUtils.putPrefString(context, "galaxy_pre_key_device_id", resultValue);
        }

        return resultValue;
    }

    /**
     * Unlike the other getters it checks isHostDisabled before the stored value, so a saved IMEI
     * is withheld while disabled. Any exception returns null, not an empty string.
     */
    public static String getImei(Context context) {
        if (isHostDisabled()) {
            return "";
        }
        try {
            String storedValue = SharedPrefsUtils.getPrefString(context, "galaxy_pre_key_imei");
            if (!TextUtils.isEmpty(storedValue)) {
                return storedValue;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imeiValue = ASMPrivacyUtil.getDeviceId2();
            if (!TextUtils.isEmpty(imeiValue)) {
                SharedPrefsUtils.putPrefString(context, "galaxy_pre_key_imei", imeiValue);
            }
            return imeiValue;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Formats the hardware address of the interface named wlan0, matched ignoring case. An error
     * or missing interface leaves an empty result, which is not stored, so the scan runs again on
     * the next call.
     */
    public static String getMacAddress(Context context) {
        String wlanMac;
        if (isHostDisabled()) {
            return "";
        }
        String storedValue = SharedPrefsUtils.getPrefString(context, "galaxy_pre_key_mac_2");
        if (!TextUtils.isEmpty(storedValue)) {
            return storedValue;
        }
        if (!isHostDisabled()) {
            wlanMac = "";
            try {
                for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (intf.getName().equalsIgnoreCase("wlan0")) {
                        byte[] hardwareAddress = ASMPrivacyUtil.getMacFromInterface(intf);
                        // A null address ends the search with an empty result and no other
                        // interface is tried.
                        if (hardwareAddress == null) {
                            break;
                        }
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            // Each byte becomes two uppercase hex digits and a colon, with
                            // negative bytes shown unsigned, e.g. {0x02, -1} gives 02:FF: before
                            // the trailing colon is removed below.
                            res1.append(String.format("%02X:", b));
                        }
                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        wlanMac = res1.toString();
                        break;
                    } else continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            wlanMac = "";
        }
        if (!TextUtils.isEmpty(wlanMac)) {
            SharedPrefsUtils.putPrefString(context, "galaxy_pre_key_mac_2", wlanMac);
        }
        return wlanMac;
    }

    /**
     * Runs the command and returns the first output line that mentions users, or null if none.
     */
    public static String readUserLine(String[] cmds) {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        String output = "";
        try {
            inputStream = Runtime.getRuntime().exec(cmds).getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // Reads until a non-empty line starts with User or contains user. A null line at end
            // of output ends the loop and is returned. If exec throws before any read, the initial
            // empty string is returned.
            do {
                output = bufferedReader.readLine();
            } while ((TextUtils.isEmpty(output) || (!output.startsWith("User") && !output.contains("user")))
                    && output != null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return output;
    }

    /**
     * Returns the second whitespace token of the first /proc/meminfo line containing key,
     * converted from kB to GB with two decimals, e.g. MemTotal: 3906252 kB gives 3906252 / 1048576
     * = 3.7253, formatted as 3.73GB. Because matching uses contains, a key that is part of several
     * labels takes the earliest line. No match or a read error gives an empty string.
     */
    public static String getMemInfo(String key) {
        String info = "";
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 4096);
            String line;
            while (true) {
                line = bufferedReader.readLine();
                if (line == null || line.contains(key)) {
                    bufferedReader.close();
                    break;
                }
            }
            if (line == null) {
                return info;
            }
            info = line.split("\\s+")[1];
            info = String.format("%.2fGB", Double.valueOf(Double.valueOf(info).doubleValue() / 1048576.0d));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return info;
    }

    /**
     * Uses the OAID when it is non-empty and not in ERROR_VIRTUAL_ID2. Otherwise it joins the
     * current milliseconds, the context's hashCode and 8 random letters or digits with
     * underscores, e.g. 1234_5678_aB3dE9fQ. Either way the result is Base64-encoded without
     * wrapping and URL-encoded, as in getDeviceId.
     */
    public static String createVirtualId(Context context) {
        String result;
        try {
            // makes sure AppHolder is initialized before the id is queried
            Object appLock = AppHolder.lock;
            AppHolder appHolder = AppHolder.INSTANCE;
            result = ASMPrivacyUtil.getOaid(context);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        if (TextUtils.isEmpty(result) || Arrays.asList(ERROR_VIRTUAL_ID2).contains(result)) {
            StringBuilder builder = new StringBuilder();
            builder.append(System.currentTimeMillis());
            builder.append("_");
            builder.append(context.hashCode());
            builder.append("_");
            StringBuilder stringBuilder = new StringBuilder();
            Random random = new Random();
            char[] charOfChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
            for (int i = 0; i < 8; i++) {
                char c = charOfChars[random.nextInt(charOfChars.length)];
                stringBuilder.append(c);
            }
            builder.append(stringBuilder.toString());
            result = builder.toString();
            SystemUtil.cacheProcessName();
        } else {
            SystemUtil.cacheProcessName();
        }
        String base64 = Base64.encodeToString(result.getBytes(), 2);
        String utf8 = "";

        utf8 = URLEncoder.encode(base64);
        if (!TextUtils.isEmpty(utf8)) {
            return utf8;
        }
        throw new RuntimeException("create virtualId exception");
    }

    /**
     * Synchronized within the process and guarded by the file lock across processes. It looks up
     * the id in preferences, then in the properties file written by SystemUtil.writeVirtualIdFile,
     * and returns an id found in the file without copying it into preferences. With no id but a
     * stored device id it returns an empty string and creates nothing. Only when neither is stored
     * does it generate an id and save it to both stores.
     */
    public static synchronized String getVirtualId(Context context) {
        String virtualIdStr = "";
        try {
            acquireFileLock(context);
            File file = new File(context.getCacheDir(), "netease_vid.prop");
            virtualIdStr = SharedPrefsUtils.getPrefString(context, "galaxy_pre_key_virtual_id");
            if (TextUtils.isEmpty(virtualIdStr)) {
                String filePath = file.getAbsolutePath();
                String osNameStr = SystemUtil.osName;
                try {
                    File virtualFile = new File(filePath);
                    BufferedInputStream bos = new BufferedInputStream(new FileInputStream(virtualFile));
                    Properties properties = new Properties();
                    // A missing or unreadable file throws and counts as no id; a file without the
                    // key gives null, which the empty checks below treat the same way.
                    properties.load(bos);
                    virtualIdStr = properties.getProperty("galaxy_pre_key_virtual_id");
                } catch (Exception e) {
                    e.printStackTrace();
                    virtualIdStr = "";
                }
            }
            // The match is removed from preferences with a synchronous commit, but a bad value in
            // the file is read and rejected again on each later call.
            if (!TextUtils.isEmpty(virtualIdStr) && Arrays.asList(ERROR_VIRTUAL_ID).contains(virtualIdStr)) {
                virtualIdStr = "";
                SharedPrefsUtils.getPrefs(context, null).edit().remove("galaxy_pre_key_virtual_id").commit();
            }
            String deviceIdStr = SharedPrefsUtils.getPrefString(context, "galaxy_pre_key_device_id");
            if (TextUtils.isEmpty(virtualIdStr) && !TextUtils.isEmpty(deviceIdStr)) {
                virtualIdStr = "";
                return virtualIdStr;
            } else if (!TextUtils.isEmpty(virtualIdStr)) {
                return virtualIdStr;
            } else {
                // Writing both stores lets the file supply the id if the preferences entry is
                // later cleared.
                virtualIdStr = createVirtualId(context);
                SharedPrefsUtils.putPrefString(context, "galaxy_pre_key_virtual_id", virtualIdStr);
                SystemUtil.writeVirtualIdFile(file.getAbsolutePath(), virtualIdStr);
                return virtualIdStr;
            }
        } finally {
            releaseFileLock();
        }
    }
}
