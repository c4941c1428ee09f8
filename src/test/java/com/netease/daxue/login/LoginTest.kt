/*
 * Drives a phone login from the login page through the login SDK and then the app's own login. It
 * goes on to the exam-info form a new user gets and back to the My tab. openLoginPage,
 * tickAgreement, requestCode, type, waitUntil and waitOffMain are inherited from LoginDriver. The
 * test checks, in order, that the SDK token matches in LoginCredentials and in the SDK config,
 * that a later app request answers for the same mobile, and that saving a score of 600 ends on the
 * My tab with the form gone.
 */
package com.netease.daxue.login

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.LoginCredentials
import com.netease.daxue.MainActivity
import com.netease.daxue.ScreenReader
import com.netease.daxue.manager.UserManager
import com.netease.daxue.network.requestFlow
import com.netease.loginapi.URSdk
import config.AppHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import loginserver.LoginServer
import com.netease.daxue.manager.privacy.PrivacyStrategyManager
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.URSAPICallback
import com.netease.loginapi.expose.vo.LoginOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** Login from the My tab's "点击登录" by phone, through the login SDK and the stand-ins (by mail: [LoginMailTest]). */
class LoginTest : LoginDriver() {

    @Test
    fun phoneLoginWithTheSentCodeLogsInAndLaterCallsCarryTheLogin() {
        openLoginPage()
        tickAgreement()
        val mobile = "13800001111"
        val code = requestCode(mobile)
        type(1, code)
        ScreenReader.click("登录")
        // The wait comes in two stages: the SDK token first, then the app-side login, which is
        // polled with waitOffMain.
        waitUntil("signed in at the SDK") { !LoginCredentials.ursTokenFlow.value.isNullOrEmpty() }
        waitOffMain("logged in") { UserManager.isLoggedIn() }

        assertEquals(mobile, LoginCredentials.ursIdFlow.value)
        val token = LoginCredentials.ursTokenFlow.value!!
        // The token kept in LoginCredentials must equal the one in the SDK's own config.
        assertEquals(token, URSdk.getConfig(AppHolder.application).token)
        assertEquals(mobile, UserManager.getUser()?.phone)
        assertEquals("phone", UserManager.loginTypeFlow.value)
        // A non-empty stored user token shows that the login was persisted to DataStore.
        assertTrue(DataStoreUtil.getString("sp_login_user_token", "").isNotEmpty())

        // a later call is answered for this session (the app server only knows the token user/init started)
        val info = runBlocking { requestFlow { getUserInfo() }.first() }
        assertEquals(200, info.code)
        assertEquals(mobile, info.data?.account)

        // the new user is asked for the exam info; once it is saved, the login ends where it began (the My tab)
        waitUntil("score page") { ScreenReader.layout(); "完善你的高考信息" in ScreenReader.texts() && "物理" in ScreenReader.texts() }
        // Ticks three subjects, idling 100 ms after each tap.
        listOf("物理", "化学", "生物").forEach { ScreenReader.click(it); idle(100) }
        type(0, "600")
        ScreenReader.click("确定")
        waitUntil("confirm") { "确认" in ScreenReader.texts() }
        ScreenReader.click("确认")
        // Read before saving, because the return to the My tab is recognised by this nickname
        // appearing.
        val nickname = UserManager.getUser()!!.nickname!!
        waitUntil("saved") { UserManager.getUser()?.userSelectObject?.score == 600 }
        waitUntil("My tab") { ScreenReader.layout(); nickname in ScreenReader.texts() }
        // Idles 2 s more and lays out again before the checks, so a score page still present would
        // show up in the texts and fail the negative check.
        idle(2000)
        ScreenReader.layout()
        val shown = ScreenReader.texts()
        assertFalse(shown.toString(), "完善你的高考信息" in shown)
        assertTrue(shown.toString(), shown.containsAll(listOf("我的", nickname)))
        assertTrue(UserManager.isLoggedIn())
    }
}
