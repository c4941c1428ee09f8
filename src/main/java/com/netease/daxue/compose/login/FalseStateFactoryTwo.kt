/*
 * Creates an independent MutableState<Boolean> starting at false each time it is invoked.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FalseStateFactoryTwo : () -> MutableState<Boolean> {

  override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
