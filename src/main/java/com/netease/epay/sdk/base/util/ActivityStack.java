/*
 * Keeps one process-wide stack of activities, reached through the lazily created instance, where
 * the entry pushed last counts as the top. getTopActivity reads that entry without removing it,
 * and finishAll drains the stack.
 */
package com.netease.epay.sdk.base.util;

import android.app.Activity;

import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Stack;

public final class ActivityStack {

    public final Stack<Activity> activities = new Stack<>();

    public static ActivityStack instance;
    public final HashSet<Class> excludedClasses = new HashSet<>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Returns null on an empty stack; the catch covers the stack being emptied between the size
     * check and the read.
     */
    public final Activity getTopActivity() {
        if (this.activities.size() > 0) {
            try {
                return this.activities.lastElement();
            } catch (NoSuchElementException e) {
                EpayLog.reportError("EP01B2", e);
            }
        }
        return null;
    }

    /**
     * Pops and finishes every activity on the stack.
     */
    public final void finishAll() {
        while (activities.size() > 0) {
            Activity activity = activities.pop();
            if (activity != null)
                activity.finish();
        }
    }

}
