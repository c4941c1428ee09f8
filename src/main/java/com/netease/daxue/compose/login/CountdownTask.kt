/*
 * Drives the code button's countdown: each run lowers a shared counter, writes the label and
 * enabled flag into Compose state, and reposts itself on the handler every second until the count
 * reaches zero.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * 验证码按钮倒计时任务：
 * - 每次执行计数减一；
 * - 大于 0：buttonEnabled 设为 true，显示 "(xxs)"，1 秒后再次执行；
 * - 否则：恢复为 "获取验证码"，buttonEnabled 设为 false。
 */
class CountdownTask(
    private val counter: Ref.IntRef,
    private val buttonText: MutableState<String>,
    private val buttonEnabled: MutableState<Boolean>,
    private val handler: LoginHandler
) : Runnable {

    override fun run() {
        try {
            // The counter is shared by reference, so the caller sees each decrement; starting from
            // 60, the first run shows 59s and the run that reaches 0 resets the label.
            counter.element--
            val remainingSeconds = counter.element

            if (remainingSeconds > 0) {
                // 还在倒计时中，文字展示 "(42s)" 这种样式
                buttonText.value = "获取验证码 ($remainingSeconds" + "s)"
                buttonEnabled.value = true
                // 1 秒后再来一次
                handler.postDelayed(this, 1000)
            } else {
                // 倒计时结束，恢复初始状态
                buttonText.value = "获取验证码"
                buttonEnabled.value = false
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
