/*
 * Closes the privacy dialog, then reports refusal through its callback, if one is set.
 */
package com.netease.daxue.manager.privacy

import android.view.View

class CancelClickListener(private val dialog: PrivacyDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
        dialog.callback?.onCancel()
    }

}
