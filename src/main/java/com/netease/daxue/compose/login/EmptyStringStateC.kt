/*
 * Another factory whose every call returns a new empty-string MutableState.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object EmptyStringStateC : Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
