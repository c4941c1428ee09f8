/*
 * Tests the Major tab on top of SchoolTabTestBase. Each test opens MainPage on tab 2 by deep link
 * and waits for the major count text. It then checks favourites, a major's web page, search and
 * the level filter against the local app server. Results are read both from the screen and from
 * the MajorVM held by the activity. MajorFilterTest is a separate class because it pauses the
 * Choreographer while the level Popup is open.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.ScreenReader
import com.netease.daxue.compose.main.main_school.SchoolTabTestBase
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

/**
 * Fetches the activity-scoped MajorVM under the key "Major_VM". It is the app's own instance only
 * if the app stores it under that same key.
 */
private fun SchoolTabTestBase.majorVM(activity: androidx.fragment.app.FragmentActivity) =
    ViewModelProvider(activity)["Major_VM", MajorVM::class.java]

/** The Major tab (MainMajorContent under its banner, major_search_page) against the app-server stand-in. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MajorTabTest : SchoolTabTestBase() {

    /**
     * Returns the names in the view model's current list, whatever is laid out on screen.
     */
    private fun majors() = majorVM(activity).majors.map { it.name }

    /**
     * texts() lays out first; the last node whose content description contains label is then
     * clicked.
     */
    private fun clickDescribed(label: String) {
        texts()
        ScreenReader.nodes().last { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun favouriteTogglesOnTheServerAndNeedsLogin() {
        openTab(2, "共 7 个专业")
        assertTrue(texts().containsAll(listOf("登录后查看可选专业", "去登录", "计算机科学与技术-080901")))
        clickIconOf("计算机科学与技术-080901")
        idle(300)
        // Logged out, the favourite icon only navigates to login. The route line comes from the
        // shared log that openTab fills.
        assertTrue("Compose navigate route: login_page arguments: null" in log)

        login()
        openTab(2, "共 7 个专业")
        assertTrue(texts().containsAll(listOf("填写高考信息", "去填写")))
        fun favourites() = runBlocking { requestFlow { fetchFavoriteMajors() }.first().data.orEmpty().map { it.majorId } }
        clickIconOf("计算机科学与技术-080901")
        waitUntil { majorVM(activity).majors.first().focus }
        // The server's favourite list is read after each toggle: it is [1] after the first click
        // and empty after the second.
        assertEquals(listOf(1), favourites())
        clickIconOf("计算机科学与技术-080901")
        waitUntil { !majorVM(activity).majors.first().focus }
        assertEquals(emptyList<Int>(), favourites())
        // The favourites entry beside the search bar opens the favourites page on its majors tab.
        clickDescribed("收藏")
        idle(300)
        assertTrue("Compose navigate route: favorite?index=1 arguments: null" in log)
    }

    @Test
    fun majorOpensItsWebPage() {
        openTab(2, "共 7 个专业")
        click("软件工程-080902")
        idle(1000)
        assertEquals("https://app.example/offline/major.html?id=2&navhidden=1", activity.navController2.currentBackStackEntry?.arguments?.getString("url"))
    }

    @Test
    fun searchFindsAMajor() {
        openTab(2, "共 7 个专业")
        click("搜索你感兴趣的专业")
        idle(1000)
        texts()
        ScreenReader.nodes().last { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("经济"))
        idle(200)
        click("搜索")
        // waitUntil gives up silently after 300 rounds; the assertions that follow do the failing.
        waitUntil { majors() == listOf("经济学") && "首页" in texts() }
        assertEquals(listOf("经济学"), majors())
        // The search term is kept in DataStoreUtil as a JSON list.
        assertEquals("""{"list":["经济"]}""", DataStoreUtil.getString("MajorSearchHistoryList", ""))
        assertTrue(texts().containsAll(listOf("经济", "共 1 个专业")))
    }
}

/** The level menu is a Popup (see SchoolFilterTest): a JVM of its own. */
@RunWith(RobolectricTestRunner::class)
class MajorFilterTest : SchoolTabTestBase() {
    @Test
    fun levelFilterAsksTheServer() {
        openTab(2, "共 7 个专业")
        // The Choreographer stays paused while the Popup is open, and idleFrames advances one 16
        // ms frame at a time.
        ShadowChoreographer.setPaused(true)
        click("本科")
        idleFrames(500)
        click("专科")
        idleFrames(500)
        // Frames are resumed before waiting, so the list update after the server's answer renders
        // normally.
        ShadowChoreographer.setPaused(false)
        waitUntil { "共 2 个专业" in texts() }
        assertEquals(listOf("计算机应用技术", "大数据与会计"), majorVM(activity).majors.map { it.name })
        assertTrue("共 2 个专业" in texts())
    }
}
