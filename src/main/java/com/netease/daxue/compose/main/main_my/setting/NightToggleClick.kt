/*
 * Click handler that flips the do-not-disturb switch, persists it under push_dont_trouble through
 * DataStoreUtil, then calls PushManager.registerPush.
 */
package com.netease.daxue.compose.main.main_my.setting

import androidx.compose.runtime.MutableState

import com.netease.core.util.DataStoreUtil
import com.netease.daxue.push.PushManager

class NightToggleClick(
    private val nightSwitch: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        nightSwitch.value = !nightSwitch.value
        val dataStoreUtil = DataStoreUtil
        // The flip above runs first, so the new value is saved.
        dataStoreUtil.setBoolean("push_dont_trouble", nightSwitch.value)
        PushManager.registerPush()
    }
}
