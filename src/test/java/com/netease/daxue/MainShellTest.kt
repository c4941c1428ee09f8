/*
 * Robolectric tests of the MainActivity shell cover the first-start privacy dialog, the splash
 * delay, the bottom tabs, a deep link, double back to exit, the notification-permission tip and
 * navigation to each outer route. Flags in DataStoreUtil decide which start path the activity
 * takes, so each test sets privacy_dialog_show, directly or through laterStart, before building
 * the activity. Fake time moves with idle, and waitUntil also sleeps in real time for work that
 * runs on real clocks. ScreenReader supplies the window roots and visible texts that the
 * assertions read.
 */
package com.netease.daxue

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.HclLogger
import com.netease.core.util.Logger2
import com.netease.daxue.manager.privacy.PrivacyStrategyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    companion object {
        /** The shell is checked offline: with the app-server stand-in's data the home topic marquee makes idling very slow. */
        @BeforeClass @JvmStatic
        fun offline() { System.clearProperty("daxue.server") }
    }

    private val tabs = listOf("首页", "大学", "专业", "我的")

    /**
     * Runs everything due on the main looper within ms of fake time. The default 0 runs only what
     * is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits up to 15 s of real time (Compose effect delays and DataStore writes run on real clocks). */
    private fun waitUntil(done: () -> Boolean) { repeat(300) { if (done()) return; Thread.sleep(50); idle(50) } }

    /** A later start (privacy already answered), optionally with an intent; returns once the splash has left. */
    private fun laterStart(intent: Intent? = null, showPermissionDialog: Boolean = false): MainActivity {
        // Marks the privacy dialog as answered, so setup goes to the splash rather than the
        // dialog.
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        DataStoreUtil.setBoolean("isShowNotificationPermissionDialog", showPermissionDialog)
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        // 1600 ms is past the 1500 ms splash delay, so the returned activity is already past the
        // splash.
        return controller.setup().get().also { idle(1600) }
    }

    @Test
    fun agreeLeadsToMainPageWithFourTabs() {
        DataStoreUtil.setBoolean("privacy_dialog_show", false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The dialog is the first window root that holds the agree button.
        val dialog = ScreenReader.roots().first { it.findViewById<Button>(R.id.toAgree) != null }
        dialog.findViewById<Button>(R.id.toAgree)!!.performClick()
        idle(3000)
        // Agreeing must store the answer, so the next start skips the dialog.
        assertTrue(DataStoreUtil.getBoolean("privacy_dialog_show", false))
        assertTrue(PrivacyStrategyManager.privacyInitialized)
        assertEquals("MainPage", activity.navController2.currentDestination?.route)
        assertTrue(ScreenReader.texts().containsAll(tabs))
    }

    @Test
    fun laterStartSkipsDialogAndLeavesSplashAfter1500ms() {
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The splash must still be current at 1400 ms and gone at 1600 ms, which puts its delay
        // between the two.
        idle(1400)
        assertEquals("SplashFragment", activity.navController2.currentDestination?.route)
        idle(200)
        assertFalse(ScreenReader.roots().any { it.findViewById<Button>(R.id.toAgree) != null })
        assertEquals("MainPage", activity.navController2.currentDestination?.route)
        assertTrue(ScreenReader.texts().containsAll(tabs))
    }

    @Test
    fun tabSwitchShowsTabAndTracksIt() {
        laterStart()
        val log = mutableListOf<String>()
        // Swaps the logger delegate so that only info-level messages are recorded, and the tab's
        // tracking line can then be looked for.
        HclLogger.delegate = object : Logger2 {
            override fun logError(tag: String, msg: String, e: Throwable?) {}
            override fun i(tag: String, msg: String) { log += msg }
            override fun d(tag: String, msg: String) {}
            override fun v(tag: String, msg: String) {}
        }
        assertEquals(listOf("首页"), ScreenReader.selected())
        ScreenReader.click("大学")
        idle(1200)
        assertEquals(listOf("大学"), ScreenReader.selected())
        assertTrue(log.contains("send base_tab 大学Tab"))
    }

    @Test
    fun deepLinkOpensTabByIndex() {
        // The route parameter decodes to MainPage?index=2, and index 2 picks the third entry of
        // tabs.
        laterStart(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/MainPage?route=MainPage%3Findex%3D2")))
        idle(1200)
        assertEquals(listOf("专业"), ScreenReader.selected())
    }

    @Test
    fun backTwiceWithin2sLeaves() {
        val activity = laterStart()
        // The first back only shows the exit toast and keeps the activity. A second back, only 100
        // ms later, finishes it.
        activity.onBackPressedDispatcher.onBackPressed()
        idle(100)
        assertEquals(activity.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun notificationPermissionDialogs() {
        val tip = "在您开启系统通知权限后，我们可以向您发送通知"
        // Notifications on: the tip closes itself after 3 s and is not shown again.
        laterStart(showPermissionDialog = true)
        assertTrue(tip in ScreenReader.texts())
        waitUntil { tip !in ScreenReader.texts() }
        assertFalse(tip in ScreenReader.texts())
        // The read defaults to true, so a false here proves the app cleared the flag itself.
        assertFalse(DataStoreUtil.getBoolean("isShowNotificationPermissionDialog", true))
        // Notifications off: "去开启" first asks for the permission; once asked, it opens the system notification settings.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // Each laterStart sets the flag to true again, so the tip shows anew for both taps.
        var activity = laterStart(showPermissionDialog = true)
        ScreenReader.click("去开启")
        waitUntil { tip !in ScreenReader.texts() }
        // The first tap must request exactly one permission, and that one must be
        // POST_NOTIFICATIONS.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertFalse(tip in ScreenReader.texts())
        activity = laterStart(showPermissionDialog = true)
        ScreenReader.click("去开启")
        waitUntil { tip !in ScreenReader.texts() }
        // By this start the permission has already been asked for, so the same tap opens the app's
        // notification settings instead.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(activity).nextStartedActivity.action)
        assertFalse(tip in ScreenReader.texts())
    }

    @Test
    fun theSecondScreensLinkOpensTheThirdScreen() {
        val activity = laterStart()
        activity.navigateToRoute("ComposeContainerFragment?route=second_screen")
        idle(500)
        val link = "Second Screen Click me to go to Third Screen"
        // Counts the window roots before the tap, so the third screen can be recognised as exactly
        // one more root.
        val windows = ScreenReader.roots().size
        ScreenReader.click(link)
        idle(2000)
        // the third screen is an empty dialog over the page, in place of the second
        assertFalse(link in ScreenReader.texts())
        assertEquals(windows + 1, ScreenReader.roots().size)
    }

    @Test
    fun everyOuterRouteOpens() {
        val activity = laterStart()
        val routes = listOf("StartDestination", "MainPage?index=1", "Web?url=https%3A%2F%2Fapp.example%2Fa.html", "SchoolSearchPage",
            "login_page", "bind_mobile_page", "my_info_page", "message_page", "feedback_page", "setting_page", "push_setting_page",
            "about_page", "score_collect_page?isShowBack=true", "major_search_page", "favorite?index=1", "enroll_rate_info_input",
            "enroll_school_search_page", "enroll_data_school_page", "ExamScorePage", "ReportingStrategyNewsPage",
            "first_screen", "second_screen", "third_screen")
        // Each outer route is URL-encoded into the container's route parameter, while home and
        // Third are navigated to as they stand.
        for (route in routes.map { "ComposeContainerFragment?route=" + Uri.encode(it) } + listOf("home", "Third")) {
            activity.navigateToRoute(route)
            idle(500)
            // Only the part before the first '=' is compared, because the destination's route
            // pattern and the requested route differ in their argument values. For example,
            // ComposeContainerFragment?route=... becomes ComposeContainerFragment?route, and home
            // and Third are compared whole.
            assertEquals(route.substringBefore('='), activity.navController2.currentDestination?.route?.substringBefore('='))
            // Going back after each route keeps the back stack from growing across the loop.
            activity.navigateBack()
            idle()
        }
    }
}
