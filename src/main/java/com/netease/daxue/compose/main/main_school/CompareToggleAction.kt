/*
 * Turns compare mode on once and logs an analytics event; when compare mode is already on, a click
 * does nothing.
 */
package com.netease.daxue.compose.main.main_school

import androidx.compose.runtime.MutableState
import lifecycle.GalaxyInitializer

class CompareToggleAction(
    private val isCompare: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (isCompare.value) return
        isCompare.value = !isCompare.value
        GalaxyInitializer.trackEvent("university_list", "对比")
    }
}
