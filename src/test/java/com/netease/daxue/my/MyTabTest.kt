package com.netease.daxue.my

import androidx.lifecycle.ViewModelProvider
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.LoginCredentials
import com.netease.daxue.ScreenReader
import com.netease.daxue.compose.main.main_my.MyPageVM
import com.netease.daxue.manager.UserManager
import com.netease.daxue.my.LoggedIn.back
import com.netease.daxue.my.LoggedIn.clickIcon
import com.netease.daxue.my.LoggedIn.idle
import com.netease.daxue.my.LoggedIn.routes
import com.netease.daxue.my.LoggedIn.waitUntil
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The My tab and its pages, with a user signed in on the app-server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
class MyTabTest {

    private val myTab = "MainPage?index=3"

    @After
    fun logout() {
        LoginCredentials.ursIdFlow.value = ""
        LoginCredentials.ursTokenFlow.value = ""
        UserManager.getUserFlow().value = null
    }

    private fun messages() = runBlocking { requestFlow { getMessagePage(0, 20) }.first().data!! }

    @Test
    fun loggedOutTabShowsServiceTipAndHeaderOpensLogin() {
        LoggedIn.start(myTab)
        waitUntil { "未开通会员" in ScreenReader.texts() }
        assertTrue(ScreenReader.texts().containsAll(listOf("点击登录", "未开通会员")))
        ScreenReader.click("点击登录")
        idle(500)
        assertEquals("login_page", routes.last())
    }

    @Test
    fun feedbackNeedsTenCharactersAndReachesTheServer() {
        LoggedIn.user()
        val activity = LoggedIn.start(myTab)
        ScreenReader.click("意见反馈")
        idle(1500)
        ScreenReader.type("太短的反馈")
        idle(100)
        assertFalse(ScreenReader.enabled("提交"))
        ScreenReader.type("一".repeat(201))
        idle(100)
        assertTrue("5/200" in ScreenReader.texts())
        ScreenReader.type("报考批次的说明能再详细一些吗")
        idle(100)
        assertTrue(ScreenReader.enabled("提交"))
        ScreenReader.click("提交")
        waitUntil { ShadowToast.getTextOfLatestToast() == "感谢您的反馈" }
        idle(1500)
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
        assertFalse("提交" in ScreenReader.texts())
        assertTrue(messages().any { it.msgTitle == "感谢您的反馈" })
    }

    @Test
    fun settingsPushSettingsAndAbout() {
        LoggedIn.user()
        val activity = LoggedIn.start(myTab)
        ScreenReader.click("设置")
        idle(1500)
        assertTrue("2.0.3" in ScreenReader.texts())
        ScreenReader.click("推送设置")
        idle(1500)
        ScreenReader.click("消息开关")
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(activity).nextStartedActivity.action)
        assertTrue(DataStoreUtil.getBoolean("push_dont_trouble", true))
        clickIcon("消息免打扰")
        idle(500)
        assertFalse(DataStoreUtil.getBoolean("push_dont_trouble", true))
        back(activity)
        back(activity)

        ScreenReader.click("关于我们")
        idle(1500)
        assertTrue(ScreenReader.texts().any { it.startsWith("version 2.0.3 build 203\n") })
        ScreenReader.click("隐私政策")
        idle(1000)
        assertEquals("https://docs.example/offline/privacypolicy.html", activity.navController2.currentBackStackEntry?.arguments?.getString("url"))
    }
}
