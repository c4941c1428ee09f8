/*
 * Checks that a score edited from the ranking page is saved. The form opens from the score label,
 * 620 is typed and confirmed twice, the stored user must then hold 620, and the screen must be
 * back on the ranking without the form.
 */
package com.netease.daxue.score

import com.netease.daxue.ScreenReader
import com.netease.daxue.manager.UserManager
import com.netease.daxue.score.Pages.click
import com.netease.daxue.score.Pages.waitFor
import com.netease.daxue.score.Pages.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ranking's edit link ("修改") opens score collect; a saved change leaves it once, back to the ranking. */
@RunWith(RobolectricTestRunner::class)
class ExamScoreEditTest {

    @Test
    fun modifyOpensScoreCollectAndTheNewScoreIsSaved() {
        Pages.loginWithScore("330000", "1,2,3", 645, "普通类一段")
        Pages.open("ExamScorePage")
        // "修改": the edit icon beside "我的成绩"
        waitFor("我的成绩")
        click("我的成绩")
        waitFor("确定修改")
        Pages.type("620")
        click("确定修改")
        click("确认")
        // Polled, because the save and the user refresh run as requests off the main thread.
        assertTrue(waitUntil { UserManager.getUser()?.userSelectObject?.score == 620 })
        assertTrue(waitUntil { "确定修改" !in ScreenReader.texts() && "我的成绩" in ScreenReader.texts() })
    }
}
