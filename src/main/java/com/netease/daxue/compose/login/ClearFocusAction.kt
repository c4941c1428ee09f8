/*
 * Function object that drops focus from whatever currently holds it.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.focus.FocusManager

class ClearFocusAction(
    private val focusManager: FocusManager
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
    }
}
