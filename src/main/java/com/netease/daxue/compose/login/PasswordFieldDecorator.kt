/*
 * Draws the password field's decoration: the hint text appears only while the shared password
 * value is empty, and the actual input is drawn over it inside one Box.
 */
package com.netease.daxue.compose.login

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import theme.AppTheme

class PasswordFieldDecorator(private val password: MutableState<String>) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        Box(modifier = Modifier) {
            // Because the password state is read here, clearing it through ClearPasswordAction
            // brings the hint back.
            if (password.value.isEmpty()) {
                Text(
                    "请输入密码", color = AppTheme.refreshTextStyle.hintColor
                )
            }
            innerTextField.invoke()
        }
    }
}
