/*
 * Exercises the home tab through its Compose semantics tree against the local app server. It
 * covers the list and its paging, links to other pages, the login pop-up's once-a-day rule, the
 * error page with retry, the logged-in header and the server pop-ups. The file-level helpers are
 * shared by all five classes. Each test pauses the Choreographer, starts MainActivity through
 * laterStart (which records the controller), polls with runUntil while frames advance, and closes
 * every recorded activity in @After. routeLog replaces the global HclLogger delegate, so the list
 * it returns fills only from that call on.
 */
package com.netease.daxue.compose.main.main_home

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.HclLogger
import com.netease.core.util.Logger2
import com.netease.daxue.MainActivity
import com.netease.daxue.ScreenReader
import com.netease.daxue.manager.UserManager
import com.netease.daxue.my.LoggedIn
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import appserver.AppServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.net.InetAddress
import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** Runs 16 ms frames, with some real time for the stand-in's answers, until [done] (at most 10 s of app time). */
private fun runUntil(done: () -> Boolean): Boolean {
    // Runs at most 625 steps of 16 ms, so 10 s of looper time. done is checked before every fifth
    // step (0, 5, 10, ...), i.e. every 80 ms, plus once after the loop. Each step also sleeps 5 ms
    // of real time so server replies can arrive.
    repeat(625) {
        if (it % 5 == 0 && done()) return true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(5)
    }
    return done()
}

/** The texts on screen, once the pending Compose content is laid out (the home list composes its rows then). */
private fun texts(): List<String> = ScreenReader.layout().let { ScreenReader.texts() }

private fun nodes() = ScreenReader.layout().let { ScreenReader.nodes() }

/** Frames follow the looper's clock, so the endless topic marquee can't hold an idle call. */
private fun pauseFrames() {
    ShadowChoreographer.setPaused(true)
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
}

/** The Compose routes the app navigates to from now on (its "Compose navigate route" log). */
private fun routeLog(): MutableList<String> {
    val log = mutableListOf<String>()
    HclLogger.delegate = object : Logger2 {
        override fun logError(tag: String, msg: String, e: Throwable?) {}
        // Keeps only the route name: "Compose navigate route: login_page arguments: null" is
        // stored as "login_page". All other levels and messages are dropped.
        override fun i(tag: String, msg: String) { if (msg.startsWith("Compose navigate route: ")) log += msg.removePrefix("Compose navigate route: ").substringBefore(" arguments") }
        override fun d(tag: String, msg: String) {}
        override fun v(tag: String, msg: String) {}
    }
    return log
}

/** Waits until the app's fragment graph shows a Web page and returns its url. */
private fun webUrl(activity: MainActivity): String? =
    if (runUntil { activity.navController2.currentDestination?.route == "Web?url={url}" })
        activity.navController2.currentBackStackEntry!!.arguments!!.getString("url") else null

/** A later start (privacy answered, no notification tip). */
private fun laterStart(started: MutableList<ActivityController<MainActivity>>): MainActivity {
    DataStoreUtil.setBoolean("privacy_dialog_show", true)
    DataStoreUtil.setBoolean("isShowNotificationPermissionDialog", false)
    // The controller is added to started so that close() in @After destroys it.
    return Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
}

/** Closes the activities, then runs the frames still pending, so the next test's Choreographer starts idle. */
private fun close(started: List<ActivityController<MainActivity>>) {
    // Each activity goes through pause, stop and destroy, in that order.
    started.forEach { it.pause().stop().destroy() }
    repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
}

/** The home tab against the app-server stand-in (stubs/appserver), logged out, after the privacy dialog was answered. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class HomeTabTest {

    @Before
    fun pausedFrames() = pauseFrames()

    private val started = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun closeActivities() = close(started)

    /**
     * The home list is recognised as the first node that both scrolls vertically and supports
     * ScrollToIndex.
     */
    private fun homeList(): SemanticsNode =
        nodes().first { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null &&
            it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }

    private fun scrollHomeTo(index: Int) {
        // Throws if the list is not in the tree yet. Callers that may run before the first
        // composition wrap it in runCatching.
        homeList().config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
    }

    /** Scrolls the home list to its end, as a fling would. */
    private fun scrollHomeToEnd() {
        // Scrolls 100000 px downward; the list stops at its end, so one call reaches the footer.
        homeList().config[SemanticsActions.ScrollBy].action!!.invoke(0f, 100000f)
    }

    @Test
    fun homeListShowsStandInItemsAndLoadsNextPage() {
        laterStart(started)
        // The texts serve as the assertion message, so a failure shows what was on screen.
        assertTrue(texts().toString(), runUntil { "录取概率" in texts() })
        // header (config, topics), service row and special recommends of /api/front/index/v2
        assertTrue(texts().containsAll(listOf("云帆填报", "新高考选科", "智能推荐院校", "录取概率", "我的志愿表", "一分一段", "中外合办")))
        // the topic marquee scrolls by itself
        fun marquee() = nodes().first { it.config.getOrNull(SemanticsProperties.HorizontalScrollAxisRange) != null &&
            "新高考选科" in ScreenReader.texts(it) }.config[SemanticsProperties.HorizontalScrollAxisRange].value()
        // The marquee is the horizontal scroller whose subtree contains "新高考选科". Its scroll offset
        // must grow by more than 10 px on its own.
        val at = marquee()
        assertTrue(runUntil { marquee() > at + 10 })
        // the first page of news: 15 items, the newest first
        scrollHomeTo(5)
        assertTrue(runUntil { "2026年高考志愿填报时间安排汇总" in texts() })
        // the footer comes into view: getFreeNewsList/15/15 brings the last 5, then there is no more
        scrollHomeToEnd()
        assertTrue(runUntil { "没有更多了" in texts() })
        // Once the next page has loaded the footer reads "没有更多了". A second scroll then brings the
        // last item, "录取结果查询方式", into view.
        scrollHomeToEnd()
        assertTrue(runUntil { "录取结果查询方式" in texts() })
    }

    @Test
    fun linksReachTheirPages() {
        val log = routeLog()
        // Marks the not-logged-in coupon pop-up as closed today, so it stays away for this test.
        DataStoreUtil.setLong("dialog_id_notLoginCoupon", System.currentTimeMillis())
        val activity = laterStart(started)
        assertTrue(runUntil { "录取概率" in texts() })
        // the help icon beside "填报攻略" (no text of its own) opens the strategy news
        assertTrue(runUntil { runCatching { scrollHomeTo(4) }.isSuccess && "填报攻略" in texts() })
        // Takes the last node whose text is exactly "填报攻略". The help icon is the first clickable
        // sibling after it in the same parent.
        val label = nodes().last { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("填报攻略") }
        val row = label.parent!!.children
        row.drop(row.indexOf(label) + 1).first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(runUntil { log.lastOrNull() == "ReportingStrategyNewsPage" })
        activity.onBackPressedDispatcher.onBackPressed()
        // a news item opens its article in the web page
        scrollHomeTo(5)
        assertTrue(runUntil { "2026年高考志愿填报时间安排汇总" in texts() })
        ScreenReader.click("2026年高考志愿填报时间安排汇总")
        // The clicked news item leads to the Web destination with the article url as its argument.
        assertEquals("https://app.example/news/N101", webUrl(activity))
        activity.navigateBack()
        assertTrue(runUntil { runCatching { scrollHomeTo(0) }.isSuccess && "录取概率" in texts() })
        // logged out, a service cell and the header's filter button ask for the login first
        log.clear()
        ScreenReader.click("录取概率")
        // The log is cleared just before the click, so only the routes that click causes are
        // compared.
        assertTrue(runUntil { log == listOf("login_page") })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(runUntil { "智能推荐院校" in texts() })
        log.clear()
        ScreenReader.click("智能推荐院校")
        assertTrue(runUntil { log == listOf("login_page") })
        activity.onBackPressedDispatcher.onBackPressed()
        // the ad banner of position 1 (an image without text) opens the VIP page
        assertTrue(runUntil { runCatching { scrollHomeTo(2) }.isSuccess && "中外合办" in texts() })
        // The banner is found as the only clickable node whose content description is an empty
        // string.
        nodes().single { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") &&
            it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals("https://app.example/offline/vip.html?navhidden=1", webUrl(activity))
        activity.navigateBack()
        assertTrue(runUntil { "中外合办" in texts() })
        // a special recommend of link type 2 switches to the university tab (its cell, not a school row saying 中外合办)
        nodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null && ScreenReader.texts(it).containsAll(listOf("中外合办", "看院校")) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // The 大学 tab must become selected and 首页 no longer be selected.
        assertTrue(ScreenReader.selected().toString(), runUntil { "大学" in ScreenReader.selected() && "首页" !in ScreenReader.selected() })
    }

    @Test
    fun loginPopUpShowsOncePerDay() {
        val key = "dialog_id_notLoginCoupon"
        // Dates are compared as yyyy-MM-dd strings in the default time zone.
        val day = SimpleDateFormat("yyyy-MM-dd")
        // closed today: the home page loads, the pop-up stays away
        DataStoreUtil.setLong(key, System.currentTimeMillis())
        laterStart(started)
        assertTrue(runUntil { "录取概率" in texts() })
        assertFalse(runUntil { "注册立得20元礼金" in texts() })
        // closed yesterday: it shows again; closing it records today
        DataStoreUtil.setLong(key, System.currentTimeMillis() - 24 * 3600 * 1000L)
        laterStart(started)
        assertTrue(runUntil { "注册立得20元礼金" in texts() })
        nodes().last { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("关闭") &&
            it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(runUntil { "注册立得20元礼金" !in texts() })
        // Closing stores the current time under the same key, so its day equals today's.
        assertEquals(day.format(Date()), day.format(Date(DataStoreUtil.getLong(key))))
    }
}

/** The home page when the server can't be reached: the error page, and retry once it answers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class HomeErrorTest {

    companion object {
        private var port = 0
        private var server: AppServer? = null
        private var before: String? = null

        /** Points the app at a free port where nothing answers yet. */
        @BeforeClass
        @JvmStatic
        fun deadServer() {
            // Binding port 0 yields a free local port. use closes the socket at once, so nothing
            // listens there until the test starts a server.
            port = ServerSocket(0, 0, InetAddress.getByName("127.0.0.1")).use { it.localPort }
            // The previous server address is kept so that restore can put it back for later
            // classes in the same JVM.
            before = System.getProperty(AppServer.PROPERTY)
            System.setProperty(AppServer.PROPERTY, "http://127.0.0.1:$port")
        }

        @AfterClass
        @JvmStatic
        fun restore() {
            // server is still null if the test failed before starting it.
            server?.stop()
            before?.let { System.setProperty(AppServer.PROPERTY, it) }
        }
    }

    private val started = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun pausedFrames() = pauseFrames()

    @After
    fun closeActivities() = close(started)

    @Test
    fun unreachableServerShowsErrorPageAndRetryReloads() {
        laterStart(started)
        assertTrue(runUntil { "网络异常" in texts() })
        assertFalse("录取概率" in texts())
        // The server starts on the very port the app was pointed at, so the retry reaches it
        // without any change of address.
        server = AppServer().also { it.start(port) }
        ScreenReader.click("重试")
        assertTrue(runUntil { "录取概率" in texts() })
        assertFalse("网络异常" in texts())
    }
}

/** The home header for a logged-in user: the filter button's branches, pull-to-refresh, the score card and 志愿表. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class HomeLoggedInTest {

    @Before
    fun pausedFrames() = pauseFrames()

    private val started = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun closeActivities() = close(started)

    @Test
    fun headerFollowsTheUsersExamInfo() {
        // LoggedIn.user() runs before routeLog and laterStart, so the activity starts logged in.
        LoggedIn.user()
        val log = routeLog()
        val activity = laterStart(started)
        assertTrue(runUntil { "智能推荐院校" in texts() })
        // without exam info the filter button asks for it
        log.clear()
        ScreenReader.click("智能推荐院校")
        assertTrue(runUntil { log == listOf("score_collect_page") && "稍后填写" in texts() })
        ScreenReader.click("稍后填写")
        assertTrue(runUntil { "智能推荐院校" in texts() })
        // Runs 60 frames, about 960 ms of looper time, for the home page to settle after coming
        // back.
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); Thread.sleep(5) }
        // the user saves exam info (as score collect does); the home shows it after a pull on the list's top
        val counts = runBlocking {
            // Exam info is saved directly through the app's request layer, not through the UI. The
            // resulting counts come from the home page request and are compared with the screen
            // below.
            assertEquals(200, requestFlow { addUserObject("330000", "1,2,3", "645", "普通类一段") }.first().code)
            UserManager.saveUser(requestFlow { getUserInfo() }.first().data!!)
            requestFlow { getHomePage() }.first().data!!.userSelectObject!!
        }
        assertFalse("645分" in texts())
        // A 600 px downward drag that starts on "录取概率" pulls the list from its top and triggers
        // the refresh.
        ScreenReader.drag("录取概率", 0f, 600f)
        assertTrue(texts().toString(), runUntil { "645分" in texts() })
        // The card shows the total rush + safe + floor; for example 10 + 20 + 30 shows 60.
        val sum = counts.rush!! + counts.safe!! + counts.floor!!
        assertTrue(sum > 0)
        assertTrue(texts().containsAll(listOf("可冲击", "较稳妥", "可保底", "${counts.rush}", "${counts.safe}", "${counts.floor}", "$sum")))
        // with exam info the filter button opens the smart filters, the card (志愿表) the volunteer table
        ScreenReader.click("智能推荐院校")
        assertEquals("https://campus.example/offline/smartfilters.html", webUrl(activity))
        activity.navigateBack()
        assertTrue(runUntil { "可冲击" in texts() })
        ScreenReader.click("可冲击")
        assertEquals("https://campus.example/offline/volunteer.html?navhidden=1", webUrl(activity))
    }
}

/** The home's server pop-ups for a logged-in user: the image pop-up stays closed for good, the next one queued behind it, both read. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class HomePopUpTest {

    @Before
    fun pausedFrames() = pauseFrames()

    private val started = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun closeActivities() = close(started)

    private fun imageShown() = nodes().any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("弹窗") }

    @Test
    fun closedPopUpsStayAway() {
        LoggedIn.user()
        laterStart(started)
        assertTrue(runUntil { imageShown() })
        LoggedIn.clickIcon("关闭")
        // closed, not "closed today": its bizKey's flag is off, so it no longer matches
        assertFalse(DataStoreUtil.getBoolean("dialog_id_default", true))
        // The queued second pop-up appears only once the image pop-up is gone.
        assertTrue(runUntil { "2026年批次线已更新" in texts() && !imageShown() })
        ScreenReader.click("知道了")
        assertTrue(runUntil { "2026年批次线已更新" !in texts() })
        // a moment on the home page before leaving it
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); ScreenReader.layout(); Thread.sleep(3) }
        // closing marked both read on the server: entering the home page again (back from score collect) shows neither
        ScreenReader.click("录取概率")
        assertTrue(runUntil { "稍后填写" in texts() })
        ScreenReader.click("稍后填写")
        assertTrue(runUntil { "录取概率" in texts() })
        // Under assertFalse, runUntil must run its full 10 s without either pop-up appearing.
        assertFalse(runUntil { "2026年批次线已更新" in texts() || imageShown() })
    }
}
