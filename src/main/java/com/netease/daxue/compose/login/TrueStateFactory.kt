/*
 * Factory that returns a new MutableState<Boolean> starting as true on every call.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object TrueStateFactory : () -> MutableState<Boolean> {

  override fun invoke(): MutableState<Boolean> = mutableStateOf(true)
}
