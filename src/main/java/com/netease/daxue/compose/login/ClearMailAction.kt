/*
 * Function object that empties the shared mail state whenever it is invoked.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState

class ClearMailAction(
    private val mail: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        mail.value = ""
    }
}
