/*
 * Supplies a new MutableState<Boolean> that starts as false on every call, for use as a state
 * initializer.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ExpandedStateProvider : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
