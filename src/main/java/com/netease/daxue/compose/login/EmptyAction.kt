/*
 * No-op callback object, usable wherever a () -> Unit action is required.
 */
package com.netease.daxue.compose.login

internal object EmptyAction : () -> Unit {

  override fun invoke() {}
}
