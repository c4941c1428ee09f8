/*
 * Checks the home tab's service entries. The ranking entry opens the ranking, back returns home,
 * and the admission entry opens the admission input page.
 */
package com.netease.daxue.score

import com.netease.daxue.ScreenReader
import com.netease.daxue.score.Pages.click
import com.netease.daxue.score.Pages.waitFor
import com.netease.daxue.score.Pages.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home tab's service row opens the score pages for a logged-in user with exam info. */
@RunWith(RobolectricTestRunner::class)
class HomeEntriesTest {

    @Test
    fun serviceRowOpensTheScorePages() {
        Pages.loginWithScore("330000", "1,2,3", 645, "普通类一段")
        val activity = Pages.open("MainPage?index=0")
        waitFor("分数排名")
        click("分数排名")
        waitFor("我的成绩")
        activity.onBackPressedDispatcher.onBackPressed()
        // Waiting for the ranking to vanish ensures the home row is on screen again before the
        // next click.
        assertTrue(waitUntil { "我的成绩" !in ScreenReader.texts() })
        click("录取概率")
        waitFor("开始评测")
    }
}
