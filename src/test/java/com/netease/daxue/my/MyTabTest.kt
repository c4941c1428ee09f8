/*
 * UI tests that drive MainActivity on the My tab through LoggedIn, read the Compose tree through
 * ScreenReader, and check the server's state through requestFlow. Each test calls LoggedIn.user()
 * when it needs a signed-in user. The @After method clears the credentials and the cached user, so
 * the next test starts signed out. The message-opening case runs in its own class,
 * MyTabMessageTest.
 */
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
import org.robolectric.shadows.ShadowChoreographer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The My tab and its pages, with a user signed in on the app-server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
class MyTabTest {

    /**
     * Deep-link route of the main page at index 3; the first test confirms that index through
     * MyPageVM.indexFlow.
     */
    private val myTab = "MainPage?index=3"

    @After
    fun logout() {
        LoginCredentials.ursIdFlow.value = ""
        LoginCredentials.ursTokenFlow.value = ""
        // Without this reset, the logged-out test would find the previous test's user.
        UserManager.getUserFlow().value = null
    }

    /**
     * Returns the first page of up to 20 messages as the server holds them now.
     */
    private fun messages() = runBlocking { requestFlow { getMessagePage(0, 20) }.first().data!! }

    @Test
    fun tabRefreshesUserAndUnreadCountAndEachRowOpensItsPage() {
        val user = LoggedIn.user()
        // Caches the user under another nickname, so seeing the server's nickname on the tab
        // proves the tab refreshed the user.
        UserManager.saveUser(user.copy(nickname = "旧昵称"))
        val activity = LoggedIn.start(myTab)
        waitUntil { user.nickname in ScreenReader.texts() }
        assertTrue(ScreenReader.texts().toString(), user.nickname in ScreenReader.texts())
        // The activity's ViewModelProvider returns the instance already stored under the key
        // My_Page_VM, so this reads the screen's own view model.
        waitUntil { ViewModelProvider(activity)["My_Page_VM", MyPageVM::class.java].indexFlow.value == 3 }
        assertEquals(3, ViewModelProvider(activity)["My_Page_VM", MyPageVM::class.java].indexFlow.value)

        // Pairs each row label with a text its page shows. The last row is the header's nickname,
        // which opens the personal settings page.
        val rows = listOf("消息中心" to "欢迎使用云帆填报", "意见反馈" to "0/200",
            "联系客服" to "business@contact.example", "关于我们" to "用户协议", "设置" to "当前版本", user.nickname!! to "个人设置")
        for ((row, shown) in rows) {
            ScreenReader.click(row)
            idle(1000)
            waitUntil { shown in ScreenReader.texts() }
            assertTrue("$row opens its page", shown in ScreenReader.texts())
            // Returns to the My tab, so the next row is on screen again.
            back(activity)
        }
        ScreenReader.click("去填写")
        idle(500)
        // routes.last() is the most recent navigation, here the one made by the button clicked
        // last.
        assertEquals("score_collect_page", routes.last())
    }


    @Test
    fun loggedOutTabShowsServiceTipAndHeaderOpensLogin() {
        // There is no user() call, so after the @After reset the tab opens signed out.
        LoggedIn.start(myTab)
        waitUntil { "未开通会员" in ScreenReader.texts() }
        assertTrue(ScreenReader.texts().containsAll(listOf("点击登录", "未开通会员")))
        ScreenReader.click("点击登录")
        idle(500)
        assertEquals("login_page", routes.last())
    }

    @Test
    fun settingsPushSettingsAndAbout() {
        LoggedIn.user()
        val activity = LoggedIn.start(myTab)
        waitUntil { "消息中心" in ScreenReader.texts() }
        ScreenReader.click("设置")
        idle(1500)
        assertTrue("2.0.3" in ScreenReader.texts())
        ScreenReader.click("推送设置")
        idle(1500)
        ScreenReader.click("消息开关")
        // The switch row starts the system's app notification settings rather than a compose page.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(activity).nextStartedActivity.action)
        // An unset flag reads as the default true. The do-not-disturb setting therefore starts on,
        // and clickIcon turns it off.
        assertTrue(DataStoreUtil.getBoolean("push_dont_trouble", true))
        clickIcon("消息免打扰")
        idle(500)
        assertFalse(DataStoreUtil.getBoolean("push_dont_trouble", true))
        back(activity)
        // Two backs: from push settings to settings, then from settings to the My tab.
        back(activity)

        ScreenReader.click("关于我们")
        idle(1500)
        assertTrue(ScreenReader.texts().any { it.startsWith("version 2.0.3 build 203\n") })
        ScreenReader.click("隐私政策")
        idle(1000)
        // The privacy row opens a page whose back-stack entry carries the policy address as its
        // url argument.
        assertEquals("https://docs.example/offline/privacypolicy.html", activity.navController2.currentBackStackEntry?.arguments?.getString("url"))
    }

    @Test
    fun myInfoSavesExamYearAndLogsOut() {
        val user = LoggedIn.user()
        val activity = LoggedIn.start(myTab)
        waitUntil { user.nickname in ScreenReader.texts() }
        ScreenReader.click(user.nickname!!)
        idle(1500)
        assertTrue(ScreenReader.texts().containsAll(listOf(user.phone, "2026", "请点击修改")))
        // The province row is clicked by its full label, line break and note included.
        ScreenReader.click("生源地*\n(省份设置后将不可更改，请谨慎选择)")
        idle(500)
        assertEquals("score_collect_page?isShowBack=true", routes.last())
        back(activity)

        ScreenReader.click("高考年份")
        idle(1000)
        assertTrue("选择高考年份" in ScreenReader.texts())
        // Dragging the current year's item up by 100 px moves the picker one year on. The checks
        // below expect the following year on both the server and in UserManager.
        ScreenReader.drag("2026年", 0f, -100f)
        idle(1000)
        ScreenReader.click("确定")
        // Waits on the local copy first, then reads the server to show the change was saved there
        // too.
        waitUntil { UserManager.getUser()?.examYear == 2027 }
        assertEquals(2027, runBlocking { requestFlow { getUserInfo() }.first().data!!.examYear })
        assertEquals(2027, UserManager.getUser()?.examYear)

        ScreenReader.click("退出登录")
        idle(500)
        ScreenReader.click("确认退出")
        idle(1500)
        assertFalse(UserManager.isLoggedIn())
        assertTrue("点击登录" in ScreenReader.texts())
    }


    @Test
    fun markAllReadAndDeleteAllChangeTheServersList() {
        LoggedIn.user()
        // Frames only when the clock moves: the open menu would otherwise keep Robolectric drawing frames.
        ShadowChoreographer.setPaused(true)
        // With the choreographer paused, each frame comes 16 ms of clock after the previous one.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        LoggedIn.start(myTab)
        waitUntil { "消息中心" in ScreenReader.texts() }
        ScreenReader.click("消息中心")
        waitUntil { "一分一段表已更新" in ScreenReader.texts() }
        val unread = { runBlocking { requestFlow { getUnreadMessageCount() }.first().data } }
        // The title bar's "more" icon (no description) is the last of its kind: the My tab's unread dot stays composed below.
        val menu = {
            var n = ScreenReader.nodes().last { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }
            while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent!!
            n.config[SemanticsActions.OnClick].action!!.invoke()
        }
        // The server's list starts with three unread messages.
        assertEquals(3, unread())
        menu()
        waitUntil { "全部标记为已读" in ScreenReader.texts() }
        ScreenReader.click("全部标记为已读")
        waitUntil { unread() == 0 }
        assertEquals(0, unread())
        // Marking all as read is checked on every message the server returns, not only on the
        // unread count.
        assertTrue(messages().all { it.isRead == true })

        menu()
        waitUntil { "清空全部消息" in ScreenReader.texts() }
        ScreenReader.click("清空全部消息")
        idle(500)
        ScreenReader.click("确定")
        // Waiting for a message title to leave the screen shows that the list reloaded after the
        // confirm.
        waitUntil { "一分一段表已更新" !in ScreenReader.texts() }
        assertEquals(emptyList<Any>(), messages())
        assertFalse("一分一段表已更新" in ScreenReader.texts())
    }
}

/** Opening a message, in a JVM of its own: after another MainActivity start in the same JVM it sometimes found no window. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
class MyTabMessageTest {

    private val myTab = "MainPage?index=3"

    private fun messages() = runBlocking { requestFlow { getMessagePage(0, 20) }.first().data!! }

    @Test
    fun openingAMessageOpensItsLinkAndMarksItRead() {
        LoggedIn.user()
        val activity = LoggedIn.start(myTab)
        waitUntil { "消息中心" in ScreenReader.texts() }
        ScreenReader.click("消息中心")
        waitUntil { "志愿填报即将开始" in ScreenReader.texts() }
        ScreenReader.click("志愿填报即将开始")
        idle(1000)
        // The message opens the web route, which is reported in its template form with the address
        // as the url argument.
        assertEquals("Web?url={url}", activity.navController2.currentDestination?.route)
        assertEquals("https://app.example/news/N101", activity.navController2.currentBackStackEntry?.arguments?.getString("url"))
        // Opening the message marks it read on the server. The list of read ids shows that this
        // message is the only one marked.
        waitUntil { messages().first { it.msgLogId == 9002L }.isRead == true }
        assertEquals(listOf(9002L), messages().filter { it.isRead == true }.map { it.msgLogId })

    }
}
