/*
 * On tap, navigates the dialog's NavController to the Web route carrying its URL; without a
 * controller nothing happens.
 */
package com.netease.daxue.manager.privacy

import android.view.View
import com.netease.daxue.widget.UnderlinedColorSpan

// 点击后跳转到内置网页打开链接
class WebLinkSpan(private val dialog: PrivacyDialog, private val url: String) :
    UnderlinedColorSpan(0) {
    override fun onClick(v: View) {
        dialog.navController?.navigate("Web?url=${url}")
    }
}
