/*
 * Factory that returns a new MutableState initialised to false on every call.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FalseStateFactory : () -> MutableState<Boolean> {

  override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
