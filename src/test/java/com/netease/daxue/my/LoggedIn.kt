/*
 * Helpers shared by the My tab tests. user() signs a new phone user in against the app server and
 * caches it in UserManager. start() opens MainActivity on a compose route through a deep link.
 * idle, waitUntil, clickIcon and back drive the main looper, Compose layout and clicks. start()
 * installs the logger delegate that fills routes, which is never cleared here: it grows over every
 * start in the JVM, and tests read only its last entry. Call user() before start() when the screen
 * should find a signed-in user.
 */
package com.netease.daxue.my

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.HclLogger
import com.netease.core.util.LoginCredentials
import com.netease.core.util.Logger2
import com.netease.daxue.MainActivity
import com.netease.daxue.ScreenReader
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.UserModel
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A phone user signed in on the app-server stand-in, as the login page leaves it (the test sets the credentials
 * itself), and the app started on a route of the compose graph.
 */
object LoggedIn {
    /** Compose routes the app navigated to (its "Compose navigate route" log). */
    val routes = mutableListOf<String>()

    /** Runs the app for [ms] of its clock, laying out as frames would every 50 ms. */
    fun idle(ms: Long = 0) {
        // The clock moves in 50 ms slices with a layout after each. For ms = 120 the slices are
        // 50, 50 and 20, as left goes 120, 70, 20 and -30. For ms = 0 one empty slice and one
        // layout still run.
        var left = ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(50, left)))
            ScreenReader.layout()
            left -= 50
        } while (left > 0)
        // Runs whatever became due during the last slice, without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits up to 15 s of real time for IO-thread requests (a loaded machine answers slowly). */
    fun waitUntil(done: () -> Boolean) { repeat(300) { if (done()) return; Thread.sleep(50); idle(50) } }

    fun user(): UserModel = runBlocking {
        // Builds an 11-digit number from the clock, so each call signs in a new user; a remainder
        // of 4521 pads to 13900004521.
        val phone = "139" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
        LoginCredentials.ursIdFlow.value = phone
        LoginCredentials.ursTokenFlow.value = "tk-$phone"
        UserManager.saveLoginType("phone")
        // The first emission's data is taken as the user. A null payload throws here, before
        // UserManager is given anything.
        requestFlow { initUser(hashMapOf("loginType" to "phone")) }.first().data!!.also { UserManager.saveUser(it) }
    }

    /** Starts the app (privacy answered, no permission tip) on [route] through the app's deep link. */
    fun start(route: String): MainActivity {
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        DataStoreUtil.setBoolean("isShowNotificationPermissionDialog", false)
        HclLogger.delegate = object : Logger2 {
            override fun logError(tag: String, msg: String, e: Throwable?) {}
            // Keeps only the route of a message like "Compose navigate route: login_page arguments
            // {...}", giving login_page. A message without " arguments" is kept whole after the
            // prefix.
            override fun i(tag: String, msg: String) { if (msg.startsWith("Compose navigate route: ")) routes += msg.removePrefix("Compose navigate route: ").substringBefore(" arguments") }
            override fun d(tag: String, msg: String) {}
            override fun v(tag: String, msg: String) {}
        }
        // Uri.encode escapes the route's own ? and =, so the route travels as the single value of
        // the route parameter.
        val uri = "https://app.example/MainPage?route=" + Uri.encode(route)
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get()
        // Lays Compose out in each frame's traversal, before the frame's effects run, as a device's draw would.
        activity.window.decorView.viewTreeObserver.addOnPreDrawListener { ScreenReader.layout(); true }
        return activity.also { idle(2000) }
    }

    /** Clicks the innermost clickable node described as [description] (icons without text). */
    fun clickIcon(description: String) {
        val nodes = ScreenReader.nodes()
        val icon = nodes.first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(description) }
        var n: androidx.compose.ui.semantics.SemanticsNode? = icon
        // Climbs from the described node to the nearest ancestor that has a click action. If no
        // node has the description, first throws; if there is no clickable ancestor, n!! throws.
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    fun back(activity: MainActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        idle(1000)
    }
}
