/*
 * Clears the shared compare flag to false without logging any tracking event.
 */
package com.netease.daxue.compose.main.main_school

import androidx.compose.runtime.MutableState

class ClearCompareAction(private val isCompare: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isCompare.value = false
    }
}
