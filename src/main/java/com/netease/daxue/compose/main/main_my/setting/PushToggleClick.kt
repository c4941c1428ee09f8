/*
 * Decides what tapping the notification card does: when notifications are already enabled it opens
 * system notification settings, otherwise it sets dialogShow so PushSettingPage shows the
 * permission dialog.
 */
package com.netease.daxue.compose.main.main_my.setting

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity

import com.netease.daxue.push.PushManager

class PushToggleClick(
    private val context: FragmentActivity,
    private val dialogShow: MutableState<Boolean>,
    private val pushSwitch: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (pushSwitch.value) {
            PushManager.openNotificationSettings(context)
        } else {
            dialogShow.value = true
        }
    }
}
