/*
 * Opens the admission-data page for a user signed in with a score, through the Pages helpers. It
 * checks the list order before and after the lowest-score sort, then that tapping a school opens a
 * web page with the school's address.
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

/** Admission data (enroll_data_school_page): the plan-score list of the user's province, its sort, opening a school. */
@RunWith(RobolectricTestRunner::class)
class EnrollDataTest {

    /**
     * True only when both texts are shown and a comes first. For texts [x, a, y, b] it checks 1 in
     * 0 until 3. A missing b gives an empty range, and a missing a gives -1; both yield false.
     */
    private fun before(a: String, b: String) = ScreenReader.texts().let { it.indexOf(a) in 0 until it.indexOf(b) }

    @Test
    fun sortReordersTheListAndASchoolOpens() {
        Pages.loginWithScore("330000", "1,2,3", 645, "普通类一段")
        val activity = Pages.open("enroll_data_school_page")
        waitFor("浙江大学")
        assertTrue(ScreenReader.texts().toString(), before("浙江大学", "南京大学"))
        click("最低分")
        assertTrue(ScreenReader.texts().toString(), waitUntil { before("西交利物浦大学", "浙江工业大学") })
        click("西交利物浦大学")
        assertTrue(waitUntil { activity.navController2.currentDestination?.route?.startsWith("Web") == true })
        assertEquals("https://campus.example/offline/university.html?id=10006&navhidden=1&from=planscore",
            activity.navController2.currentBackStackEntry?.arguments?.getString("url"))
    }
}
