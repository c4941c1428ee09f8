/*
 * Holds a constant resource id for app_name; the private constructor prevents instances.
 */
package com.netease.epay.brick.guard;

public final class R$string {
    public static final int app_name = 2131886113;

    private R$string() {
    }
}
