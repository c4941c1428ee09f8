/*
 * Base class for the login tests. It starts the app server once per class, and before every test
 * it sets a 16 ms frame delay and logs out. Its helpers open the login page, type into Compose
 * fields through their semantics actions, tick the agreement and request an SMS code. Waiting
 * mixes real sleeps with main-looper idling, because requests finish on other threads while the
 * screen only changes when the main looper runs. Texts are read through ScreenReader, so a page
 * must be laid out before its texts can be found.
 */
package com.netease.daxue.login

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.LoginCredentials
import com.netease.daxue.MainActivity
import com.netease.daxue.ScreenReader
import com.netease.daxue.manager.UserManager
import com.netease.daxue.network.requestFlow
import com.netease.loginapi.URSdk
import config.AppHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import loginserver.LoginServer
import appserver.AppServer
import com.netease.daxue.manager.privacy.PrivacyStrategyManager
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.URSAPICallback
import com.netease.loginapi.expose.vo.LoginOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Drives the login page (My tab, "点击登录") against the sign-in and app-server stand-ins. */
@RunWith(RobolectricTestRunner::class)
abstract class LoginDriver {

    companion object {
        /**
         * The stand-ins the surefire listener started live outside Robolectric's class loader; the test
         * starts its own (same addresses settings) so it can read their SMS inboxes.
         */
        @BeforeClass
        @JvmStatic
        fun ownServers() {
            // Both properties are cleared before the start call, so any value set earlier in this
            // JVM is gone when AppServer.startForApp runs.
            System.clearProperty(AppServer.PROPERTY)
            System.clearProperty(LoginServer.PROPERTY)
            AppServer.startForApp()
        }
    }

    /** Frames every 16 ms (as on a device) instead of every 1 ms: the pages animate without end. */
    @Before
    fun frames() {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // the login of an earlier test (kept in the app's and the SDK's singletons) is gone
        UserManager.logout()
    }

    /**
     * Runs every main-looper task due within the next ms milliseconds of looper time; with 0 it
     * runs only what is due now.
     */
    protected fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits up to 15 s of real time (requests run on their own threads). */
    protected fun waitUntil(what: String, done: () -> Boolean) {
        // Each of the 300 rounds checks first, then sleeps 50 ms and advances the looper 50 ms, so
        // a condition that is already true returns without idling. On time-out the error lists the
        // texts on screen.
        repeat(300) { if (done()) return; Thread.sleep(50); idle(50) }
        throw AssertionError("timed out: $what; screen: ${ScreenReader.texts()}")
    }

    /**
     * Waits without running the main thread: for the app-server steps after a login, which run on IO
     * threads. (Their last step opens the score page; it is left unrun here.)
     */
    protected fun waitOffMain(what: String, done: () -> Boolean) {
        // The same 300 × 50 ms budget, but the looper never runs, so main-thread work queued in
        // the meantime stays pending.
        repeat(300) { if (done()) return; Thread.sleep(50) }
        throw AssertionError("timed out: $what")
    }

    protected fun openLoginPage(): MainActivity {
        // Both stored flags are written before the activity is built, so its start-up reads them.
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        DataStoreUtil.setBoolean("isShowNotificationPermissionDialog", false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 1.6 s of looper time lets the start-up screens play out before the main page is polled.
        idle(1600)
        waitUntil("main page") { "我的" in ScreenReader.texts() }
        ScreenReader.click("我的")
        idle(500)
        ScreenReader.click("点击登录")
        waitUntil("login page") { "手机号登录" in ScreenReader.texts() }
        return activity
    }

    /** Types into the n-th text field on screen. */
    protected fun type(n: Int, text: String) {
        // Only nodes with a SetText action count, so n is the field's index among text fields in
        // ScreenReader's order; an n past the last field throws.
        ScreenReader.nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[n]
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle(100)
    }

    protected fun tickAgreement() {
        // The last node whose content description contains the agreement label is clicked; if
        // there is no such node, last() throws.
        ScreenReader.nodes().last { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("勾选协议") == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle(100)
    }

    protected fun requestCode(mobile: String): String {
        type(0, mobile)
        ScreenReader.click("获取验证码")
        // Two things must appear: the server's record of a code for this mobile and the toast
        // confirming it was sent. The button must then show its seconds countdown.
        waitUntil("code sent") { LoginServer.sentCode(mobile) != null && ShadowToast.getTextOfLatestToast() == "验证码已发送至 $mobile" }
        waitUntil("countdown") { ScreenReader.texts().any { it.matches(Regex("获取验证码 \\(\\d+s\\)")) } }
        // The code comes from the server's record, not from the screen.
        return LoginServer.sentCode(mobile)!!
    }
}
