/*
 * Closes the privacy dialog, then reports agreement through its callback, if one is set.
 */
package com.netease.daxue.manager.privacy

import android.view.View

class AgreeClickListener(private val dialog: PrivacyDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
        dialog.callback?.onAgree()
    }
}
