/*
 * Confirm-click callback that logs the user out through UserManager, goes back one screen with the
 * navigator, and then clears the dialog visibility flag.
 */
package com.netease.daxue.compose.main.main_my.my_info

import androidx.compose.runtime.MutableState
import com.netease.daxue.manager.UserManager
import com.netease.daxue.navigation.AppNavigator

/**
 * Logout confirm click
 */
internal class LogoutConfirmAction(
    private val navigate: AppNavigator,
    private val dialogShow: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        UserManager.logout()
        navigate.goBack()
        dialogShow.value = false
    }
}
