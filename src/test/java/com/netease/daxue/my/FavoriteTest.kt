/*
 * Checks the favourites page against the app server. Favourites are added with focusOn through
 * requestFlow before the page opens. The page is then started on the tab given by its index
 * argument and read through ScreenReader. LoggedIn supplies the signed-in user, the start of the
 * route, and the idle and waitUntil used here. The second test swipes a row to reveal its remove
 * action, then checks both the server's favourite majors and the screen.
 */
package com.netease.daxue.my

import com.netease.daxue.ScreenReader
import com.netease.daxue.compose.main.main_my.favorite.FavoriteType
import com.netease.daxue.my.LoggedIn.idle
import com.netease.daxue.my.LoggedIn.waitUntil
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The favourites page (favorite?index=) against the app-server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
class FavoriteTest {

    @Test
    fun theThreeTabsShowWhatTheUserFavourited() {
        // The user is set first, so the focusOn calls below are made for that user.
        LoggedIn.user()
        runBlocking {
            requestFlow { focusOn(FavoriteType.SCHOOL.code, "10001") }.first()
            requestFlow { focusOn(FavoriteType.MAJOR.code, "1") }.first()
            requestFlow { focusOn(FavoriteType.ARTICLE.code, "101") }.first()
        }
        LoggedIn.start("favorite?index=0")
        waitUntil { "浙江大学" in ScreenReader.texts() }
        assertTrue(ScreenReader.texts().toString(), "浙江大学" in ScreenReader.texts())
        // The tab is found by the FavoriteType's desc text.
        ScreenReader.click(FavoriteType.MAJOR.desc)
        // The idle lets the tab switch settle before the wait for its content starts.
        idle(500)
        waitUntil { "计算机科学与技术-080901" in ScreenReader.texts() }
        assertTrue(ScreenReader.texts().toString(), "计算机科学与技术-080901" in ScreenReader.texts())
        ScreenReader.click(FavoriteType.ARTICLE.desc)
        idle(500)
        waitUntil { "2026年高考志愿填报时间安排汇总" in ScreenReader.texts() }
        assertTrue(ScreenReader.texts().toString(), "2026年高考志愿填报时间安排汇总" in ScreenReader.texts())
    }

    @Test
    fun removingOneTakesItOffTheServerAndTheList() {
        LoggedIn.user()
        runBlocking { requestFlow { focusOn(FavoriteType.MAJOR.code, "1") }.first() }
        // Index 1 opens the page on the majors tab, the only one this test fills.
        LoggedIn.start("favorite?index=1")
        waitUntil { "计算机科学与技术-080901" in ScreenReader.texts() }
        // A leftward drag of 300 on the row reveals the remove action, whose label contains a line
        // break.
        ScreenReader.drag("计算机科学与技术-080901", -300f, 0f)
        ScreenReader.click("取消\n收藏")
        // The server is polled until its favourite majors are empty, then checked once more below.
        waitUntil { runBlocking { requestFlow { fetchFavoriteMajors() }.first().data }?.isEmpty() == true }
        assertTrue(runBlocking { requestFlow { fetchFavoriteMajors() }.first().data }!!.isEmpty())
        // The row must leave the screen as well as the server.
        waitUntil { "计算机科学与技术-080901" !in ScreenReader.texts() }
        assertFalse("计算机科学与技术-080901" in ScreenReader.texts())
    }
}
