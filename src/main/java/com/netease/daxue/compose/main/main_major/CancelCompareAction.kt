/*
 * Click action that leaves compare mode by setting the shared flag to false, then logs an
 * analytics event.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.runtime.MutableState
import lifecycle.GalaxyInitializer

class CancelCompareAction(
    private val isCompare: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        isCompare.value = false
        GalaxyInitializer.trackEvent("major_list", "取消对比")
    }
}
