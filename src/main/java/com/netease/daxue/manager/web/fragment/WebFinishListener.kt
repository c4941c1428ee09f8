/*
 * Finish callback for DefaultWebView: it navigates back through MainActivity, and under any other
 * activity (or none) it does nothing.
 */
package com.netease.daxue.manager.web.fragment

import com.netease.daxue.MainActivity
import com.netease.sdk.h5default.DefaultWebView

class WebFinishListener(private val fragment: DefaultWebFragment):
    DefaultWebView.FinishWebViewListener {
    override fun onFinish() {
        val activity = fragment.activity

        if (activity is MainActivity) {
            activity.navigateBack()
        }
    }
}
