/*
 * Signs a user in, opens the My tab route and goes to feedback. It checks the submit rule, the
 * 200-character counter, and that a submitted text reaches the app server. messages() reads the
 * first 20 entries of the user's message page through requestFlow; the submit must add an entry
 * there carrying the thank-you title.
 */
package com.netease.daxue.my

import androidx.lifecycle.ViewModelProvider
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.LoginCredentials
import com.netease.daxue.ScreenReader
import com.netease.daxue.compose.main.main_my.MyPageVM
import com.netease.daxue.manager.UserManager
import com.netease.daxue.my.LoggedIn.back
import com.netease.daxue.my.LoggedIn.clickIcon
import com.netease.daxue.my.LoggedIn.idle
import com.netease.daxue.my.LoggedIn.routes
import com.netease.daxue.my.LoggedIn.waitUntil
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The feedback page, from the My tab, with a user signed in on the app-server stand-in (its own JVM: it leaves the looper busy). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
class FeedbackTest {

    private val myTab = "MainPage?index=3"

    private fun messages() = runBlocking { requestFlow { getMessagePage(0, 20) }.first().data!! }

    @Test
    fun feedbackNeedsTenCharactersAndReachesTheServer() {
        LoggedIn.user()
        val activity = LoggedIn.start(myTab)
        ScreenReader.click("意见反馈")
        idle(1500)
        // Five characters stay below the ten the test requires, so submit is disabled.
        ScreenReader.type("太短的反馈")
        idle(100)
        assertFalse(ScreenReader.enabled("提交"))
        ScreenReader.type("一".repeat(201))
        idle(100)
        // The counter still reads 5/200, so the 201-character text was not taken over the limit.
        assertTrue("5/200" in ScreenReader.texts())
        // This text alone has 14 characters, enough to enable submit.
        ScreenReader.type("报考批次的说明能再详细一些吗")
        idle(100)
        assertTrue(ScreenReader.enabled("提交"))
        ScreenReader.click("提交")
        waitUntil { ShadowToast.getTextOfLatestToast() == "感谢您的反馈" }
        // The extra idle lets the page close after the toast.
        idle(1500)
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
        // The submit label gone from the screen shows that the feedback page closed.
        assertFalse("提交" in ScreenReader.texts())
        assertTrue(messages().any { it.msgTitle == "感谢您的反馈" })
    }

}
