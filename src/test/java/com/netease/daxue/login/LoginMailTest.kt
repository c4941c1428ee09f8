package com.netease.daxue.login

import com.netease.core.util.LoginCredentials
import com.netease.daxue.ScreenReader
import com.netease.daxue.manager.UserManager
import appserver.AppServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/**
 * Login from the My tab's "点击登录" by mail. A class of its own, so the app starts once in its JVM: a second start
 * after the phone login sometimes never ran its Compose effects (a dispatch left from the first test was dropped when
 * Robolectric cleared the main looper), leaving the empty start page.
 */
class LoginMailTest : LoginDriver() {

    @Test
    fun mailLoginRefusesAWrongPasswordThenBindsTheMobileTheAppServerTexted() {
        openLoginPage()
        tickAgreement()
        ScreenReader.click("邮箱")
        waitUntil("mail form") { "邮箱登录" in ScreenReader.texts() }
        type(0, "reader@163.com")
        type(1, "daxue2025")
        ScreenReader.click("登录")
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertEquals("", LoginCredentials.ursTokenFlow.value.orEmpty())

        type(1, "daxue2024")
        ScreenReader.click("登录")
        // the account has no phone: signed in at the SDK and the app server, then asked to bind one
        waitUntil("bind page") { "绑定手机号" in ScreenReader.texts() }
        assertEquals("reader@163.com", LoginCredentials.ursIdFlow.value)
        assertEquals("urs", UserManager.loginTypeFlow.value)
        assertFalse(UserManager.isLoggedIn())

        val mobile = "13700004444"
        type(0, mobile)
        ScreenReader.click("获取验证码")
        waitUntil("code sent") { AppServer.running!!.sentCode(mobile) != null }
        type(1, AppServer.running!!.sentCode(mobile)!!)
        ScreenReader.click("绑定")
        // bound, then the user refreshed from the app server
        waitOffMain("bound") { UserManager.getUser()?.bindingStr?.isNotEmpty() == true }
        assertTrue(UserManager.isLoggedIn())
        assertEquals(mobile, UserManager.getUser()?.phone)
    }
}
