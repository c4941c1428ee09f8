/*
 * Each invocation returns a new MutableState initialized to true.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object TrueBooleanState : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(true)
}
