/*
 * Turns compare mode off by setting the shared flag to false, then logs a university_list tracking
 * event.
 */
package com.netease.daxue.compose.main.main_school

import androidx.compose.runtime.MutableState
import lifecycle.GalaxyInitializer

class CancelCompareAction(private val isCompare: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isCompare.value = false
        GalaxyInitializer.trackEvent("university_list", "取消对比")
    }
}
