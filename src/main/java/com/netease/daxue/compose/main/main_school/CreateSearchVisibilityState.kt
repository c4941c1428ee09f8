/*
 * Singleton factory that returns a new Compose state holder, starting at true, on each call.
 */
package com.netease.daxue.compose.main.main_school

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object CreateSearchVisibilityState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(true)
    }
}
