/*
 * Text-change callback that writes each new input straight into the shared password state.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState

class PasswordChangeHandler(
    private val password: MutableState<String>
) : (String) -> Unit {
    override fun invoke(text: String) {
        password.value = text
    }
}
