/*
 * Generated string resource id holder; its private constructor keeps it from being instantiated.
 */
package com.netease.cm.core;

public final class R$string {
    public static final int app_name = 2131886113;

    private R$string() {
    }
}
