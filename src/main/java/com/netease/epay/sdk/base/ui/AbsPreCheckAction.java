/*
 * Base for pre-check steps, which are built by reflection through this two-argument constructor
 * and then run with execute.
 */
package com.netease.epay.sdk.base.ui;

import androidx.annotation.Keep;

import com.netease.epay.sdk.controller.BaseController;

public abstract class AbsPreCheckAction {
    @Keep
    public AbsPreCheckAction(SdkActivity activity, BaseController currentController) {

    }

    public abstract void execute();
}
