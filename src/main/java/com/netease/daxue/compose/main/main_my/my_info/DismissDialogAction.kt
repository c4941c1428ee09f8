/*
 * A no-argument callback that hides a dialog by writing false into the shared visibility
 * MutableState.
 */
package com.netease.daxue.compose.main.main_my.my_info

import androidx.compose.runtime.MutableState

/**
 * dismiss Dialog
 */
internal class DismissDialogAction(
    private val dialogShow: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dialogShow.value = false
    }
}
