/*
 * Handles mail input by storing the new text and keeping isExpanded equal to whether that text is
 * non-empty.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState

class MailChangeHandler(private val mail: MutableState<String>, private val isExpanded: MutableState<Boolean>) : (String) -> Unit {
    override fun invoke(it:String) {
        mail.value = it
        // The guard writes isExpanded only when it must change, so typing "a" into an empty field
        // flips it to true, and further keystrokes leave it alone.
        if (isExpanded.value != (mail.value.isNotEmpty())) {
            isExpanded.value = mail.value.isNotEmpty()
        }
    }
}
