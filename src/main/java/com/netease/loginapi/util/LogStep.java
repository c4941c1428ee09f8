/*
 * Builds a multi-line text trace of one method's steps in a StringBuilder. It starts with a header
 * line naming the method, and the class if one is given, then adds one line per append call,
 * numbered "n->" unless numbering is turned off. Each mutator returns this so calls can be
 * chained, and the text is read through obtain or toString.
 */
package com.netease.loginapi.util;

public class LogStep {

    public StringBuilder mLog;
    private int mStep = 1;
    private boolean mStepRecordEnabled = true;

    public LogStep(String methodName) {
        this(null, methodName);
    }

    /**
     * Walks the current thread's stack frames in order and returns the method name of the first
     * frame whose class name equals cls's name. Returns "MNF" when no frame matches or the walk
     * throws.
     */
    private static String getMethodName(Class<?> cls) {
        try {
            StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : traces) {
                if (cls.getName().equals(element.getClassName())) {
                    return element.getMethodName();
                }
            }
        } catch (Exception e) {
        }

        return "MNF";
    }

    public LogStep(Class<?> cls, String methodName) {
        mLog = new StringBuilder();
        mLog.append("Method \"").append(methodName).append("\"");
        if (cls != null) {
            mLog.append(" in \"").append(cls.getSimpleName()).append("\"");
        }
        mLog.append("\n");
    }

    public LogStep(Class<?> cls) {
        this(cls, getMethodName(cls));
    }

    /**
     * Params that are null or empty write format literally, so a stray % cannot fail. A formatting
     * exception keeps the raw format followed by the exception message in brackets. The step
     * number is consumed even when formatting fails.
     */
    public LogStep append(String format, Object... params) {
        if (mStepRecordEnabled) {
            mLog.append(mStep++).append("->");
        }
        try {
            if (params == null || params.length == 0) {
                mLog.append(format);
            } else {
                mLog.append(String.format(format, params));
            }
        } catch (Exception e) {
            mLog.append(format + "[" + e.getMessage() + "]");
        }
        mLog.append("\n");
        return this;
    }

    /**
     * Drops everything, header included, so isEmpty then returns true. The step counter is not
     * reset, so numbering continues.
     */
    public LogStep empty() {
        mLog = new StringBuilder();
        return this;
    }

    public LogStep finish() {
        mLog.append("->DONE-<").append("\n");
        return this;
    }

    public LogStep finish(String endLog, Object... params) {
        append(endLog, params).finish();
        return this;
    }

    public boolean isEmpty() {
        return mLog.length() == 0;
    }

    public String obtain() {
        return mLog.toString();
    }

    public LogStep start() {
        mLog.append("->Start<-").append("\n");
        return this;
    }

    public String toString() {
        return mLog.toString();
    }

    public LogStep disableStepNumberRecord() {
        mStepRecordEnabled = false;
        return this;
    }

}
