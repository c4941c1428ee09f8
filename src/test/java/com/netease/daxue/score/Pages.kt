/*
 * Shared helpers that run the app under Robolectric for the score tests. A test first logs in:
 * login makes a fresh phone user, and loginWithScore also saves exam info through the API and
 * stores the refreshed user. It then calls open, which pauses the frame clock and starts
 * MainActivity on a deep link. From there it types, clicks and polls through ScreenReader. Every
 * action ends in idle, because requests finish on other threads and the screen only changes when
 * the test advances the clock.
 */
package com.netease.daxue.score

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.LoginCredentials
import com.netease.daxue.MainActivity
import com.netease.daxue.ScreenReader
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.UserModel
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** Drives the score pages: a logged-in user on the app-server stand-in, the page opened by its deep link. */
object Pages {

    /**
     * Advances the main looper by ms and lays out the screen. It then adds 16 ms, the frame delay
     * that open sets, so the paused choreographer draws exactly one frame.
     */
    fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        // Lazy lists compose their items in the layout pass, which Robolectric only runs when a frame is drawn.
        ScreenReader.layout()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    /** Waits up to 15 s of real time (requests run on the IO dispatcher against the stand-in). */
    fun waitUntil(done: () -> Boolean): Boolean {
        // Each of the 300 rounds sleeps 50 ms of real time and then advances 50 ms of looper time.
        // One last check follows the final round.
        repeat(300) { if (done()) return true; Thread.sleep(50); idle(50) }
        return done()
    }

    fun waitFor(text: String) = check(waitUntil { text in ScreenReader.texts() }) { "\"$text\" not on screen: ${ScreenReader.texts()}" }

    /** Logs in a new phone user as the login SDK + user/init would leave it; returns the server's user. */
    fun login(): UserModel = runBlocking {
        // A new id on every call, so each test gets a new user: 139 plus the clock's last eight
        // digits, zero-padded. For example, a remainder of 42 pads to 00000042 and gives
        // 13900000042.
        val phone = "139" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
        LoginCredentials.ursIdFlow.value = phone
        LoginCredentials.ursTokenFlow.value = "tk-$phone"
        UserManager.saveLoginType("phone")
        val user = requestFlow { initUser(hashMapOf("loginType" to "phone")) }.first().data!!
        UserManager.saveUser(user)
        user
    }

    /** A user who has saved province, subjects, score and batch (as the score-collect page does). */
    fun loginWithScore(provinceCode: String, objects: String, score: Int, batch: String): UserModel = runBlocking {
        login()
        // Stops at once unless the save answers 200. The user is then fetched again so the stored
        // copy carries the saved exam info.
        check(requestFlow { addUserObject(provinceCode, objects, score.toString(), batch) }.first().code == 200)
        requestFlow { getUserInfo() }.first().data!!.also { UserManager.saveUser(it) }
    }

    /** A later start (privacy answered) with the deep link https://app.example/MainPage?route=[route]. */
    fun open(route: String): MainActivity {
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        DataStoreUtil.setBoolean("isShowNotificationPermissionDialog", false)
        // Frames only when the test moves the clock: endless animations (home marquee, charts) can't keep idle() busy.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/MainPage?route=" + Uri.encode(route)))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle(1600) }
    }

    /** Types [text] into the [index]th text field on screen. */
    fun type(text: String, index: Int = 0) {
        // Only nodes that accept SetText count as fields. An index beyond their number throws.
        ScreenReader.nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    fun click(label: String) {
        check(waitUntil { label in ScreenReader.texts() }) { "\"$label\" not on screen: ${ScreenReader.texts()}" }
        ScreenReader.click(label)
        idle()
    }
}
