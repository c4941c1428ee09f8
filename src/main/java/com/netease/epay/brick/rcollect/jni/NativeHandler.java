/*
 * One shared instance, Holder.INSTANCE, is created the first time Holder is used and keeps the
 * current checker. startCollect stores the checker first, then loads the native library unless
 * AnrHandler.nativeLoaded already marks it loaded. stopCollect only drops the checker and leaves
 * the library loaded.
 */
package com.netease.epay.brick.rcollect.jni;

import android.content.Context;

import com.netease.epay.brick.rcollect.anr.AnrHandler;

import dialog.DefaultFailHandler;
import selfcheck.CareInfoChecker;

/**
 * The native crash collector: its native library ("rcollect", not in the tree) catches native
 * crashes and hands the report text to the checker. Without the library nothing is collected.
 */
public final class NativeHandler {
    public static final class Holder {
        public static final NativeHandler INSTANCE = new NativeHandler();
    }

    public CareInfoChecker checker;

    public void startCollect(Context context, CareInfoChecker checker) {
        this.checker = checker;
        if (!AnrHandler.nativeLoaded) {
            try {
                System.loadLibrary("rcollect");
                AnrHandler.nativeLoaded = true;
            } catch (Throwable e) {
                DefaultFailHandler.logError(null, "System.loadLibrary failed", e);
            }
        }
    }

    public void stopCollect() {
        checker = null;
    }
}
