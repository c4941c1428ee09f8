/*
 * Factory that returns a new MutableState<Boolean> set to false; each call yields an independent
 * instance.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FalseStateFactoryThree : () -> MutableState<Boolean> {

  override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
