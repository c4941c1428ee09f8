/*
 * Checks the ranking page for a user with a saved score. Once rows show, the header must carry the
 * score, the subjects, the rank range, the year and the category. Picking the 600-649 band must
 * replace the list with rows inside that band only.
 */
package com.netease.daxue.score

import com.netease.daxue.ScreenReader
import com.netease.daxue.score.Pages.click
import com.netease.daxue.score.Pages.waitFor
import com.netease.daxue.score.Pages.waitUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Exam-score ranking (ExamScorePage): the top chart and the list with its filters. */
@RunWith(RobolectricTestRunner::class)
class ExamScoreTest {

    @Test
    fun scoreFilterChangesTheList() {
        Pages.loginWithScore("330000", "1,2,3", 645, "普通类一段")
        Pages.open("ExamScorePage")
        waitFor("680")
        assertTrue(ScreenReader.texts().containsAll(listOf("我的成绩", "645", "物理/化学/生物", "5061-10260名", "2025", "综合")))
        click("全部分数")
        waitFor("600-649分")
        click("600-649分")
        assertTrue(waitUntil { ScreenReader.texts().let { "680" !in it && "640" in it } })
        assertTrue(ScreenReader.texts().containsAll(listOf("600-649分", "640", "620", "600")))
        // 580 lies below the band, so its absence shows that the lower bound is applied as well as
        // the upper.
        assertFalse("580" in ScreenReader.texts())
    }
}
