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

/** A later start (privacy answered, no notification tip). */
private fun laterStart(started: MutableList<ActivityController<MainActivity>>): MainActivity {
    DataStoreUtil.setBoolean("privacy_dialog_show", true)
    DataStoreUtil.setBoolean("isShowNotificationPermissionDialog", false)
    return Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
}

/** Closes the activities, then runs the frames still pending, so the next test's Choreographer starts idle. */
private fun close(started: List<ActivityController<MainActivity>>) {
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

    private fun homeList(): SemanticsNode =
        nodes().first { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null &&
            it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }

    private fun scrollHomeTo(index: Int) {
        homeList().config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
    }

    /** Scrolls the home list to its end, as a fling would. */
    private fun scrollHomeToEnd() {
        homeList().config[SemanticsActions.ScrollBy].action!!.invoke(0f, 100000f)
    }

    @Test
    fun homeListShowsStandInItemsAndLoadsNextPage() {
        laterStart(started)
        assertTrue(texts().toString(), runUntil { "录取概率" in texts() })
        // header (config, topics), service row and special recommends of /api/front/index/v2
        assertTrue(texts().containsAll(listOf("云帆填报", "新高考选科", "智能推荐院校", "录取概率", "我的志愿表", "一分一段", "中外合办")))
        // the first page of news: 15 items, the newest first
        scrollHomeTo(5)
        assertTrue(runUntil { "2026年高考志愿填报时间安排汇总" in texts() })
        // the footer comes into view: getFreeNewsList/15/15 brings the last 5, then there is no more
        scrollHomeToEnd()
        assertTrue(runUntil { "没有更多了" in texts() })
        scrollHomeToEnd()
        assertTrue(runUntil { "录取结果查询方式" in texts() })
    }

    @Test
    fun linksReachTheirPages() {
        val log = mutableListOf<String>()
        HclLogger.delegate = object : Logger2 {
            override fun logError(tag: String, msg: String, e: Throwable?) {}
            override fun i(tag: String, msg: String) { log += msg }
            override fun d(tag: String, msg: String) {}
            override fun v(tag: String, msg: String) {}
        }
        DataStoreUtil.setLong("dialog_id_notLoginCoupon", System.currentTimeMillis())
        val activity = laterStart(started)
        assertTrue(runUntil { "录取概率" in texts() })
        // a news item opens its article in the web page
        scrollHomeTo(5)
        assertTrue(runUntil { "2026年高考志愿填报时间安排汇总" in texts() })
        ScreenReader.click("2026年高考志愿填报时间安排汇总")
        assertTrue(runUntil { activity.navController2.currentDestination?.route == "Web?url={url}" })
        assertEquals("https://app.example/news/N101", activity.navController2.currentBackStackEntry!!.arguments!!.getString("url"))
        activity.navigateBack()
        assertTrue(runUntil { runCatching { scrollHomeTo(0) }.isSuccess && "录取概率" in texts() })
        // logged out, a service cell asks for the login first
        ScreenReader.click("录取概率")
        assertTrue(runUntil { "Compose navigate route: login_page" in log.toString() })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(runUntil { "中外合办" in texts() })
        // a special recommend of link type 2 switches to the university tab (its cell, not a school row saying 中外合办)
        nodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null && ScreenReader.texts(it).containsAll(listOf("中外合办", "看院校")) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(ScreenReader.selected().toString(), runUntil { "大学" in ScreenReader.selected() && "首页" !in ScreenReader.selected() })
    }

    @Test
    fun loginPopUpShowsOncePerDay() {
        val key = "dialog_id_notLoginCoupon"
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
            port = ServerSocket(0, 0, InetAddress.getByName("127.0.0.1")).use { it.localPort }
            before = System.getProperty(AppServer.PROPERTY)
            System.setProperty(AppServer.PROPERTY, "http://127.0.0.1:$port")
        }

        @AfterClass
        @JvmStatic
        fun restore() {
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
        server = AppServer().also { it.start(port) }
        ScreenReader.click("重试")
        assertTrue(runUntil { "录取概率" in texts() })
        assertFalse("网络异常" in texts())
    }
}
