package app.core;

import androidx.fragment.app.Fragment;

import com.huawei.hms.support.log.HMSLog;

import java.util.HashMap;

public final class StringUtils {
    /**
     * Appends the int in decimal. For example, ("id", 7) gives "id7".
     */
    public static String concatWithInt(String prefix, int temp) {
        final StringBuilder rp = new StringBuilder(prefix);
        final StringBuilder inner = rp.append(temp);
        return inner.toString();
    }

    /**
     * The fragment is appended through toString(); a null fragment appends "null".
     */
    public static String concatFragment(String prefix, Fragment resp, String suffix) {
        final StringBuilder rp = new StringBuilder(prefix);
        final StringBuilder inner = rp.append(resp);
        final StringBuilder sep = inner.append(suffix);
        return sep.toString();
    }

    /**
     * Builds a two-entry map. If both keys are equal, the second value wins.
     */
    public static HashMap toMap(String val1, String res1Code, String res1DescCn, String res1Desc) {
        final HashMap result1 = new HashMap();
        result1.put(val1, res1Code);
        result1.put(res1DescCn, res1Desc);
        return result1;
    }

    /**
     * Logs prefix plus number under tag s.
     */
    public static void logInfo(String prefix, int temp, String s) {
        final StringBuilder rp = new StringBuilder(prefix);
        final StringBuilder inner = rp.append(temp);
        final String content = inner.toString();
        HMSLog.i(s, content);
    }
}
