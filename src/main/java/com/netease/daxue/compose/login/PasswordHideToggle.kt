/*
 * Flips the shared passwordHide flag, so each call alternates between hidden and shown.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState

class PasswordHideToggle(private val passwordHide: MutableState<Boolean>) {
    operator fun invoke() {
        passwordHide.value = !passwordHide.value
    }
}
