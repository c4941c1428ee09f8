/*
 * Walks the score-collect page for a fresh user with no exam info. A two-subject choice must leave
 * the confirm step closed. A 江苏 choice without 物理 or 历史 must be refused by the server and leave
 * the user without saved info. A valid choice must be saved and read back from the refreshed user,
 * with province, subjects, score and batch.
 */
package com.netease.daxue.score

import com.netease.daxue.ScreenReader
import com.netease.daxue.manager.UserManager
import com.netease.daxue.score.Pages.click
import com.netease.daxue.score.Pages.waitFor
import com.netease.daxue.score.Pages.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Score collect (score_collect_page): subjects by the province's policy, score, batch, confirm, save. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ScoreCollectTest {

    @Test
    fun forbiddenSubjectsAreNotSavedAndAValidChoiceReachesTheServer() {
        Pages.login()
        Pages.open("score_collect_page?isShowBack=false")
        waitFor("稍后填写")
        // 浙江, 3+3: two subjects leave "确定" without effect.
        click("物理"); click("化学")
        Pages.type("600")
        click("确定")
        assertFalse("温馨提示" in ScreenReader.texts())
        // 江苏, 3+1+2 without 物理/历史: the server refuses it.
        click("高考省份")
        waitFor("选择高考省份")
        click("江苏")
        waitFor("(3+1+2模式，物理历史2选1，剩余4选2)")
        click("化学"); click("生物"); click("地理")
        Pages.type("600")
        click("确定")
        assertTrue("化学,生物,地理" in ScreenReader.texts())
        click("确认")
        // The toast carries the server's refusal text, which names the province's policy.
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "选科不符合3+1+2要求" })
        assertTrue(UserManager.getUser()?.hasSelectObject != true)
        // 物理 + two of the four: saved, the user refreshed.
        click("地理"); click("物理")
        click("确定")
        assertTrue("物理,化学,生物" in ScreenReader.texts())
        click("确认")
        assertTrue(waitUntil { UserManager.getUser()?.hasSelectObject == true })
        val saved = UserManager.getUser()!!.userSelectObject!!
        // The test never picks a batch, so 本科批 is the batch the page filled in by itself.
        assertEquals(listOf("江苏", "物理/化学/生物", 600, "本科批"), listOf(saved.provinceName, saved.objectSelect, saved.score, saved.batch))
    }
}
