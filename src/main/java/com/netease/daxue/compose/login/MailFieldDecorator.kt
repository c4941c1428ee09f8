/*
 * Draws the mail text field's decoration: a hint text shows only while the shared mail value is
 * empty, and the real input is layered over it in the same Box.
 */
package com.netease.daxue.compose.login

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import theme.AppTheme

class MailFieldDecorator(private val mail: MutableState<String>) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        Box(modifier = Modifier) {
            // Reading mail.value here makes the hint reappear whenever the text is cleared.
            if (mail.value.isEmpty()) {
                Text(
                    "请输入邮箱/用户名", color = AppTheme.refreshTextStyle.hintColor
                )
            }
            // The inner field is drawn after the hint, so it sits on top of it in the Box.
            innerTextField.invoke()
        }
    }
}
