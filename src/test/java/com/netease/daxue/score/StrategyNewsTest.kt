/*
 * Checks the strategy-news list for a logged-in user. The newer of two known articles must be
 * listed above the older one. Tapping an article must navigate to the Web route with that
 * article's address as the url argument.
 */
package com.netease.daxue.score

import com.netease.daxue.ScreenReader
import com.netease.daxue.score.Pages.click
import com.netease.daxue.score.Pages.waitFor
import com.netease.daxue.score.Pages.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Strategy news (ReportingStrategyNewsPage): the list, newest first, and an article opening in the web page. */
@RunWith(RobolectricTestRunner::class)
class StrategyNewsTest {

    @Test
    fun listOpensAnArticle() {
        Pages.login()
        val activity = Pages.open("ReportingStrategyNewsPage")
        waitFor("2026年高考志愿填报时间安排汇总")
        val texts = ScreenReader.texts()
        // Only the first title is awaited. A missing second title gives -1 from indexOf, and the
        // check fails.
        assertTrue(texts.indexOf("2026年高考志愿填报时间安排汇总") < texts.indexOf("新高考选科怎么选：物理与历史的取舍"))
        click("新高考选科怎么选：物理与历史的取舍")
        assertTrue(waitUntil { activity.navController2.currentDestination?.route?.startsWith("Web") == true })
        assertEquals("https://app.example/news/N102", activity.navController2.currentBackStackEntry?.arguments?.getString("url"))
    }
}
