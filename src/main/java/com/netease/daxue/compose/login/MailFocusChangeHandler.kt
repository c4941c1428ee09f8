package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class MailFocusChangeHandler(
    private val mail: MutableState<String>,
    private val isExpanded: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        val value = mail.value
        // Suggestions follow the focus only once something has been typed.
        if (value.isNotEmpty()) {
            // With empty text the expanded state is left unchanged, even when focus is lost.
            isExpanded.value = focusState.isFocused
        }
    }
}
