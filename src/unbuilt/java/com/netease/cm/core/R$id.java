/*
 * Generated resource id holder; its private constructor keeps it from being instantiated.
 */
package com.netease.cm.core;

public final class R$id {
    public static final int glide_view_target_tag = 2131362196;

    private R$id() {
    }
}
