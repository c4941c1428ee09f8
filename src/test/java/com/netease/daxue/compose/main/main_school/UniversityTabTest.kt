/*
 * Defines the shared harness for the University and Major tab tests, along with the University
 * tab's own tests. SchoolTabTestBase starts the local app server once per class and opens MainPage
 * on a given tab through a deep-link intent. It also installs a logger that records every info
 * message into log, and offers layout-then-read helpers, clicks, login and waits. @After clears
 * the login flows, so each test starts logged out. Tests read the screen through ScreenReader and
 * the tab's state through the activity's SchoolPageVM. NAME_ASCENDING fixes the test order, which
 * the base class relies on to keep the way back to MainPage in the last test.
 */
package com.netease.daxue.compose.main.main_school

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import appserver.AppServer
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.HclLogger
import com.netease.core.util.LoginCredentials
import com.netease.core.util.Logger2
import com.netease.daxue.MainActivity
import com.netease.daxue.ScreenReader
import com.netease.daxue.manager.UserManager
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.runners.MethodSorters
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** Drives the University and Major tabs against the app-server stand-in. */
@Config(qualifiers = "w360dp-h800dp")
abstract class SchoolTabTestBase {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() { AppServer.startForApp() }
    }

    protected lateinit var activity: MainActivity
    private var controller: ActivityController<MainActivity>? = null
    protected val log = mutableListOf<String>()

    @After
    fun logout() {
        // Empty strings in both credential flows end any login made by login().
        LoginCredentials.ursIdFlow.value = ""
        LoginCredentials.ursTokenFlow.value = ""
    }

    protected fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * An open Popup (the filter menus) asks for a frame on every frame; with a paused choreographer frames come one per
     * 16 ms of the clock, so the looper can go idle meanwhile.
     */
    protected fun idleFrames(ms: Long) = repeat((ms / 16).toInt()) { idle(16) }

    /** Compose lays out (and composes lazy items) when it draws, which Robolectric never does: lay out by hand. */
    protected fun texts(): List<String> {
        ScreenReader.layout()
        return ScreenReader.texts()
    }

    /**
     * Each of up to 300 rounds sleeps 50 ms of real time and advances the looper 50 ms, about 15 s
     * of each in total. It returns without failing when time runs out.
     */
    protected fun waitUntil(done: () -> Boolean) { repeat(300) { if (done()) return; Thread.sleep(50); idle(50) } }

    /**
     * ViewModelProvider returns the instance stored under "SchoolPageVM" in the activity's store,
     * creating one if none exists.
     */
    protected fun vm() = ViewModelProvider(activity)["SchoolPageVM", SchoolPageVM::class.java]

    protected fun names() = vm().schools.map { it.name }

    /** Opens the main page on tab [index] (deep link) and waits until [first] shows. */
    protected fun openTab(index: Int = 1, first: String = "浙江大学") {
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        DataStoreUtil.setBoolean("isShowNotificationPermissionDialog", false)
        HclLogger.delegate = object : Logger2 {
            override fun logError(tag: String, msg: String, e: Throwable?) {}
            override fun i(tag: String, msg: String) { log += msg }
            override fun d(tag: String, msg: String) {}
            override fun v(tag: String, msg: String) {}
        }
        // The route parameter decodes to "MainPage?index=N" (%3F is "?", %3D is "="). For example,
        // MajorTabTest passes index 2.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/MainPage?route=MainPage%3Findex%3D$index"))
        // Any activity from an earlier openTab in the same test is destroyed first, so only one
        // MainActivity runs at a time.
        controller?.pause()?.stop()?.destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        activity = controller!!.get()
        // Allows 1600 ms of looper time before polling for first.
        idle(1600)
        waitUntil { first in texts() }
        assertTrue(texts().toString(), first in texts())
    }

    /**
     * Coming back to MainPage from another page of the same NavHost (SchoolSearchPage, login_page) makes its
     * LaunchedEffect(index) navigate the tab NavHost before Robolectric has laid out the Scaffold that gives it its
     * graph ("You must call setGraph()"); the failed effect leaves later tests of the same JVM without frames, so the
     * way back is taken once, in the last step of the last test ([searchByNameFindsTheSchoolAndKeepsFiveInHistory]).
     */
    /** Signs in as the stand-in's phone user (a test sets the login itself). */
    protected fun login() = runBlocking {
        // Builds an id of "139" plus the nanoTime remainder below 100000000, padded with zeros to
        // 11 characters. For example, a remainder of 4567 gives "13945670000".
        LoginCredentials.ursIdFlow.value = "139${System.nanoTime() % 100000000}".padEnd(11, '0')
        LoginCredentials.ursTokenFlow.value = "tk-univ"
        // The user data returned by initUser is saved as the current user.
        UserManager.saveUser(requestFlow { initUser(hashMapOf("loginType" to "phone")) }.first().data)
    }

    /**
     * Collects the texts of a node and all its descendants, depth first.
     */
    protected fun textsOf(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap(::textsOf)

    /** Clicks the clickable inside the row that shows [label] (the favourite icon of a school). */
    protected fun clickIconOf(label: String) {
        texts()
        // The last clickable node whose subtree shows label is taken as the row.
        val row = ScreenReader.nodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null && label in textsOf(it) }
        fun clickables(n: SemanticsNode): List<SemanticsNode> =
            n.children.flatMap { listOfNotNull(it.takeIf { c -> c.config.getOrNull(SemanticsActions.OnClick) != null }) + clickables(it) }
        // single() requires exactly one clickable descendant below the row, not counting the row
        // itself.
        clickables(row).single().config[SemanticsActions.OnClick].action!!.invoke()
    }

    protected fun click(label: String) { texts(); ScreenReader.click(label) }

    protected fun webUrl() = activity.navController2.currentBackStackEntry?.arguments?.getString("url")

}

/** The University tab's jobs. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class UniversityTabTest : SchoolTabTestBase() {
    @Test
    fun clearHistoryAsksFirst() {
        // One history entry is stored before the tab opens, so the history section shows.
        DataStoreUtil.setString("SchoolSearchHistoryList", """{"list":["南京"]}""")
        openTab()
        click("搜索你感兴趣的大学")
        idle(1000)
        texts()
        ScreenReader.nodes().last { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("删除历史") == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle(300)
        assertTrue("请确认是否删除历史记录？" in texts())
        click("确认删除")
        waitUntil { "历史搜索" !in texts() }
        assertFalse(texts().any { it == "南京" || it == "历史搜索" })
        // Deleting leaves an empty JSON list rather than removing the key.
        assertEquals("""{"list":[]}""", DataStoreUtil.getString("SchoolSearchHistoryList", ""))
    }

    @Test
    fun favouriteTogglesOnTheServerAndNeedsLogin() {
        openTab()
        clickIconOf("浙江大学")
        idle(300)
        assertTrue("Compose navigate route: login_page arguments: null" in log)

        login()
        openTab()
        fun favourites() = runBlocking { requestFlow { fetchFavoriteSchools() }.first().data.orEmpty().map { it.schoolId } }
        clickIconOf("浙江大学")
        // The view model's focus flag flips once the server answers. The server list then holds
        // 10001, and after the second click nothing.
        waitUntil { vm().schools.first().focus }
        assertEquals(listOf(10001), favourites())
        clickIconOf("浙江大学")
        waitUntil { !vm().schools.first().focus }
        assertEquals(emptyList<Int>(), favourites())
        // The favourites icon opens the favourites page once logged in.
        texts()
        ScreenReader.nodes().last { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("收藏") == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle(300)
        assertTrue("Compose navigate route: favorite arguments: null" in log)
    }

    @Test
    fun compareTakesThreeSchoolsAtMost() {
        openTab()
        click("对比")
        idle(300)
        // The fourth school, 郑州大学 (10004), is clicked when three are already selected, and it
        // stays unselected.
        for (name in listOf("浙江大学", "南京大学", "东南大学", "郑州大学")) { click(name); idle(100) }
        assertEquals(listOf(10001, 10002, 10003), vm().selectableSchools.map { it.schoolId })
        assertFalse(vm().schools.single { it.schoolId == 10004 }.isSelect)
        assertTrue("已选 3/3 所学校" in texts())
        click("已选 3/3 所学校")
        idle(1000)
        assertTrue("已选学校" in texts())
        click("移除")
        idle(300)
        // Removing from the selected-schools sheet leaves 10001 and 10002.
        assertEquals(listOf(10001, 10002), vm().selectableSchools.map { it.schoolId })
        click("去对比")
        idle(1000)
        // The compare url lists the selected ids joined by commas, and starting the compare
        // empties the selection.
        assertEquals("https://campus.example/offline/contrast.html?type=school&id=10001,10002&navhidden=1", webUrl())
        assertTrue(vm().selectableSchools.isEmpty())
    }

    @Test
    fun schoolOpensItsWebPage() {
        openTab()
        click("南京大学")
        idle(1000)
        assertEquals("https://campus.example/offline/university.html?id=10002&navhidden=1", webUrl())
        // The click also records an analytics send line in the log.
        assertTrue("send university_list 大学详情页" in log)
    }

    @Test
    fun searchByNameFindsTheSchoolAndKeepsFiveInHistory() {
        // Five entries are stored so the new search shows how the list is capped.
        DataStoreUtil.setString("SchoolSearchHistoryList", """{"list":["a","b","c","d","e"]}""")
        openTab()
        click("搜索你感兴趣的大学")
        idle(1000)
        assertTrue(texts().containsAll(listOf("历史搜索", "a", "e")))
        texts()
        val field = ScreenReader.nodes().last { it.config.getOrNull(SemanticsActions.SetText) != null }
        // The term has spaces around it; the history check below expects it trimmed.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(" 郑州 "))
        idle(200)
        click("搜索")
        waitUntil { names() == listOf("郑州大学") && "首页" in texts() }
        assertEquals(listOf("郑州大学"), names())
        assertTrue(texts().containsAll(listOf("郑州", "郑州大学", "首页")))
        assertTrue("send university_list 非空的有效搜索" in log)
        // The new term goes to the front and the oldest entry, "e", drops off, which keeps five
        // entries.
        assertEquals("""{"list":["郑州","a","b","c","d"]}""", DataStoreUtil.getString("SchoolSearchHistoryList", ""))
    }
}

/**
 * The filter menus are Popups: while one is open the test pauses the choreographer, which leaves later tests of the same
 * JVM without frames, so the filter has a test class (a JVM) of its own.
 */
@RunWith(RobolectricTestRunner::class)
class SchoolFilterTest : SchoolTabTestBase() {
    @Test
    fun filterByProvinceAsksTheServer() {
        openTab()
        assertEquals(listOf("浙江大学", "南京大学", "东南大学", "郑州大学", "浙江工业大学", "西交利物浦大学", "河南师范大学"), names())
        assertTrue("共 7 所学校" in texts())
        // Frames stay paused while the province Popup is open and are resumed before waiting for
        // the server's filtered list.
        ShadowChoreographer.setPaused(true)
        click("地域")
        idleFrames(500)
        assertTrue(texts().containsAll(listOf("全部", "浙江", "江苏", "河南")))
        click("江苏")
        idleFrames(500)
        ShadowChoreographer.setPaused(false)
        waitUntil { names() == listOf("南京大学", "东南大学", "西交利物浦大学") }
        assertEquals(listOf("南京大学", "东南大学", "西交利物浦大学"), names())
        assertTrue(texts().containsAll(listOf("江苏", "共 3 所学校")))
        // The chosen province is kept in the view model's search params, together with the
        // defaults for level, order and sort.
        assertEquals(mapOf("level" to "本科", "order" to "综合排序", "sort" to "1", "province" to "江苏"), vm().searchParams.toMap())
    }
}
