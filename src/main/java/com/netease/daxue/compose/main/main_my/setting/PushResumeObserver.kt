/*
 * On every resume of the observed lifecycle, rereads whether notifications are enabled into the
 * shared switch state, then calls PushManager.registerPush.
 */
package com.netease.daxue.compose.main.main_my.setting

import androidx.compose.runtime.MutableState
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.netease.daxue.push.PushManager

class PushResumeObserver(
    private val pushSwitch: MutableState<Boolean>
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Rereading here picks up changes the user made in system settings before coming back to
        // the screen.
        pushSwitch.value = PushManager.isNotificationEnabled()
        PushManager.registerPush()
    }
}
