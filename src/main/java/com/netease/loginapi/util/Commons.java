/*
 * Small static helpers: a check that all given strings are non-empty, membership tests for object
 * and int arrays, and a host lookup bounded by a timeout.
 */
package com.netease.loginapi.util;

import android.text.TextUtils;

import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class Commons {
    private Commons() {
    }

    /** True when every value is non-empty. */
    public static boolean notEmpty(String... values) {
        // A null array gives false, but an empty array skips the loop and gives true.
        if (values == null) {
            return false;
        }
        for (String v : values) {
            if (TextUtils.isEmpty(v)) {
                return false;
            }
        }
        return true;
    }

    public static <T> boolean inArray(T value, T[] array) {
        if (array == null) {
            return false;
        }
        for (T t : array) {
            // The match is null-safe on both sides, so a null value matches a null element and
            // nothing else.
            if (t == null ? value == null : t.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean inArray(int value, int[] array) {
        if (array == null) {
            return false;
        }
        for (int i : array) {
            if (i == value) {
                return true;
            }
        }
        return false;
    }

    /** The host's address, or "" when it isn't resolved within the timeout. */
    public static String getHostIP(final String host, long timeoutMillis) {
        // The lookup runs on its own thread so the wait can be cut off, since
        // InetAddress.getByName takes no timeout.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<String> f = executor.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return InetAddress.getByName(host).getHostAddress();
                }
            });
            return f.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return "";
        } finally {
            // shutdownNow interrupts a lookup still running after a timeout or failure, both of
            // which return an empty string.
            executor.shutdownNow();
        }
    }
}
