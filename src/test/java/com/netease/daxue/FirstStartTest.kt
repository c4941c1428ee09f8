/*
 * Robolectric tests of a first start, when the privacy question is still unanswered. They check
 * the dialog with its two buttons and policy text, the links inside it, and what declining does.
 * Each test starts MainActivity through firstStart, then finds the dialog window by its agree
 * button among the ScreenReader roots.
 */
package com.netease.daxue

import android.os.Looper
import android.text.Spanned
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.manager.privacy.PrivacyStrategyManager
import com.netease.daxue.manager.privacy.WebLinkSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstStartTest {

    /**
     * Runs every main-looper task already due without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Null once no shown window holds the agree button, which the cancel test relies on.
     */
    private fun dialog(): View? = ScreenReader.roots().firstOrNull { it.findViewById<Button>(R.id.toAgree) != null }

    private fun firstStart(): MainActivity {
        DataStoreUtil.setBoolean("privacy_dialog_show", false)
        // setup drives the activity through create, start and resume, and the idle lets work
        // posted during start-up run before the test reads the screen.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    @Test
    fun firstStartShowsPrivacyDialogWithAgreeAndCancel() {
        firstStart()
        val dialog = dialog()!!
        val agree = dialog.findViewById<Button>(R.id.toAgree)!!
        val cancel = dialog.findViewById<Button>(R.id.toLook)!!
        assertTrue(agree.isShown && cancel.isShown)
        assertEquals("同意并继续", agree.text.toString())
        assertEquals("不同意", cancel.text.toString())
        assertTrue(ScreenReader.texts(dialog).any { it.contains("《隐私政策》") })
    }

    @Test
    fun dialogLinksOpenAgreementAndPolicyPages() {
        val activity = firstStart()
        val content = dialog()!!.findViewById<TextView>(R.id.content)!!
        // Each link span is clicked in turn: the route must be the web page, and its url argument
        // is kept before going back, so the next span starts from the dialog again.
        val urls = (content.text as Spanned).getSpans(0, content.length(), WebLinkSpan::class.java).map {
            it.onClick(content)
            idle()
            assertEquals("Web?url={url}", activity.navController2.currentDestination?.route)
            activity.navController2.currentBackStackEntry!!.arguments!!.getString("url")!!.also { activity.navigateBack() }
        }
        val base = "https://app.example/offline/"
        // Sorting removes span order: two links per page give loginagreement, loginagreement,
        // privacypolicy, privacypolicy.
        assertEquals(listOf("loginagreement.html", "privacypolicy.html").flatMap { listOf(base + it, base + it) }, urls.sorted())
    }

    @Test
    fun cancelLeavesSplashWithoutPrivacyStartUp() {
        val activity = firstStart()
        dialog()!!.findViewById<Button>(R.id.toLook)!!.performClick()
        idle()
        assertNull(dialog())
        // Declining still records the question as answered.
        assertTrue(DataStoreUtil.getBoolean("privacy_dialog_show", false))
        assertFalse(PrivacyStrategyManager.privacyInitialized)
        assertEquals("MainPage", activity.navController2.currentDestination?.route)
    }
}
