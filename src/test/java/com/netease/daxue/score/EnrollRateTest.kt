/*
 * Drives the admission-probability flow for a user who already saved province, subjects, score and
 * batch. The input page must show those saved values. In the school search, a school outside the
 * user's batch raises a toast and the search stays open. A school in the batch returns to the
 * input page. Its start button then navigates to the Web route, with an admission address built
 * from the school id and the batch.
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Admission probability (enroll_rate_info_input + enroll_school_search_page). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EnrollRateTest {

    @Test
    fun schoolCheckAnswersBothWays() {
        Pages.loginWithScore("330000", "1,2,3", 645, "普通类一段")
        val activity = Pages.open("enroll_rate_info_input")
        waitFor("开始评测")
        assertTrue(ScreenReader.texts().containsAll(listOf("浙江", "物理/化学/生物", "645", "普通类一段", "请填写您的目标院校")))
        click("目标院校")
        waitFor("搜索院校")
        // Not in the user's batch: a toast, the search stays.
        Pages.type("郑州")
        click("搜索")
        waitFor("郑州大学")
        click("郑州大学")
        // The toast may come after the click's own idle, so it is polled. On failure, the message
        // shows the latest toast and the screen texts.
        assertTrue("${ShadowToast.getTextOfLatestToast()} ${ScreenReader.texts()}", waitUntil { ShadowToast.getTextOfLatestToast() == "该学校不在您的批次招生" })
        assertTrue("${ScreenReader.texts()}", waitUntil { "搜索院校" in ScreenReader.texts() })
        // In the batch: chosen, back on the input page, "开始评测" opens the admission page.
        Pages.type("浙江大学")
        click("搜索")
        waitFor("浙江大学")
        click("浙江大学")
        // Back on the input page, the trial count is fetched again (a loading state) before the form returns.
        Pages.idle(1000)
        waitFor("开始评测")
        assertTrue("浙江大学" in ScreenReader.texts())
        click("开始评测")
        assertTrue(waitUntil { activity.navController2.currentDestination?.route?.startsWith("Web") == true })
        assertEquals("https://campus.example/offline/admission.html?id=10001&type=普通类一段&navhidden=1",
            activity.navController2.currentBackStackEntry?.arguments?.getString("url"))
    }
}
