/*
 * Factory that creates a new MutableState holding an empty string on each call.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object EmptyStringStateFactory : () -> MutableState<String> {

  override fun invoke(): MutableState<String> = mutableStateOf("")
}
