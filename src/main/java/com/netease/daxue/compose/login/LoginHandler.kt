package com.netease.daxue.compose.login

import android.os.Handler
import android.os.Looper

/**
 * 倒计时任务使用的 Handler
 */
class LoginHandler(looper: Looper) : Handler(looper)
