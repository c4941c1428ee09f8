/*
 * Clears the shared password state, emptying any field that reads it.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState

class ClearPasswordAction(private val password: MutableState<String>) {
    operator fun invoke() {
        password.value = ""
    }
}
