/*
 * Turns compare mode on and logs an analytics event. The early return means repeat taps while
 * already comparing log nothing.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.runtime.MutableState
import lifecycle.GalaxyInitializer

class StartCompareAction(
    private val isCompare: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        if (isCompare.value) {
            return
        }
        isCompare.value = true
        GalaxyInitializer.trackEvent("major_list", "对比")
    }
}
