/*
 * Test helpers for flows that run against a local EpayServer. open signs a fresh account in and
 * registers the device through Epay.prepareLoading. start runs a named controller and returns a
 * one-slot holder that the callback fills. next builds whatever page the SDK starts next, taken
 * from the application's start queue. type presses keys on a password box's numpad window.
 * waitUntil is the shared poll that lets both background threads and the main looper make
 * progress. OwnServerSession does the same sign-in against a server of its own, which it later
 * stops, putting the shared setting back.
 */
package com.netease.daxue.epay

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import biz.BizType2
import com.netease.daxue.ScreenReader
import app.controller.Controller
import app.controller.ControllerRegistry
import app.controller.ControllerResult
import com.netease.epay.sdk.base.core.SdkConfig
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView
import com.netease.epay.sdk.base.view.gridpwd.NumKeyboardLayout
import com.netease.epay.sdk.core.Epay
import com.netease.epay.sdk.core.UserCredentials
import com.netease.epay.sdk.register.RegisterActivity
import devicedata.DeviceInfo
import epayserver.EpayServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The SDK set up with a signed-in account as its entry does (Epay.prepareLoading → device registration → session). */
object EpaySession {
    /**
     * Moves the main looper's clock forward by ms and runs what falls due; 0 only drains what is
     * due now.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls up to 300 times, each pass with 50 ms of real sleep for worker threads and 50 ms of
     * looper time, about 15 s at most. On timeout it returns silently, so callers assert
     * afterwards.
     */
    fun waitUntil(done: () -> Boolean) { repeat(300) { if (done()) return; Thread.sleep(50); idle(50) } }

    /** A host page with a registered session for a new account of the stand-in. */
    fun open(biz: BizType2): FragmentActivity {
        // a stand-in of this sandbox's own, so the test reads the codes it sends (PswState)
        if (EpayServer.running == null) System.clearProperty(EpayServer.PROPERTY)
        // The URL returned by startForApp becomes the SDK's base URL, so every request of this
        // session goes to that server.
        SdkConfig.baseUrl = EpayServer.startForApp()
        // Adding System.nanoTime() to the login id makes each call a new account, so server state
        // left by earlier tests is not shared.
        DeviceInfo.getCustomerDataBus().userCredentials = UserCredentials(UserCredentials.TokenCredentials().apply {
            loginId = "psw-${System.nanoTime()}@163.com"; loginToken = "tk-psw"
        }).intern()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var registered: ControllerResult? = null
        // The callback only records the registration result. open returns after checking that its
        // code is 000000, with msg as the failure message.
        Epay.prepareLoading(host, { }, 1, biz, object : Controller() {
            override fun handle(cr: ControllerResult) { registered = cr }
        }, false)
        waitUntil { registered != null }
        assertEquals(registered?.msg, "000000", registered?.code)
        return host
    }

    /** Starts a controller as the SDK's callers do; the result lands in the returned holder. */
    fun start(name: String, host: FragmentActivity, params: JSONObject): Array<ControllerResult?> {
        // A one-element array lets the caller see a result that arrives after start returns; slot
        // 0 stays null until then.
        val result = arrayOfNulls<ControllerResult>(1)
        ControllerRegistry.start(name, host, params, object : Controller() {
            override fun handle(cr: ControllerResult) { result[0] = cr }
        })
        return result
    }

    /** The next page the SDK started (from any of its pages), built and shown. */
    fun <T : FragmentActivity> next(type: Class<T>): T {
        var intent: Intent? = null
        // The application's queue is polled, so a page started from any activity is found, not
        // just one started from the host.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // intent keeps the first hit, because nextStartedActivity removes it from the queue.
        waitUntil { intent = intent ?: app.nextStartedActivity; intent != null }
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Presses the digits on the numpad window shown over a password box's window. */
    fun type(box: GridPasswordView, digits: String) {
        var keys: List<TextView> = emptyList()
        waitUntil {
            // The numpad sits in its own window. Its root is chosen by having the password box's
            // window token as its layout token.
            keys = ScreenReader.roots().filter { (it.layoutParams as? WindowManager.LayoutParams)?.token == box.windowToken }
                .flatMap(::views).filterIsInstance<NumKeyboardLayout>().flatMap(::views).filterIsInstance<TextView>().filter { it.isShown }
            keys.isNotEmpty()
        }
        // Each digit clicks the first shown key whose label equals it; a digit with no matching
        // key makes first throw.
        digits.forEach { d -> keys.first { it.text.toString() == d.toString() }.performClick() }
        // Gives the box 100 ms to take in the last press before the caller goes on.
        idle(100)
    }
}

/**
 * A stand-in of the test's own (the setting points at it, so the test reads the codes it sends as the user's phone
 * would) and a session for [login], registered through RegisterActivity as an entry that shows its loading page does.
 * [close] stops the stand-in and points the setting back.
 */
class OwnServerSession(login: String, biz: BizType2) {
    /**
     * This session's own server. Its start value becomes the property in init and it is stopped in
     * close.
     */
    private val server = EpayServer()
    /**
     * The previous property, read before init overwrites it, is what close puts back. If it is
     * null, close leaves the session's value in place.
     */
    private val shared: String? = System.getProperty(EpayServer.PROPERTY)
    val host: FragmentActivity

    init {
        System.setProperty(EpayServer.PROPERTY, server.start(0))
        // outside the SDK's 6 s anti-repeat window; its connectivity receiver is kept statically from an earlier test
        devicedata.SceneConfig.sessionStart = 0
        com.netease.epay.sdk.base.receiver.NetBroadCast.instance = null
        com.netease.epay.sdk.base.receiver.NetBroadCast.appContext = null
        DeviceInfo.getCustomerDataBus().userCredentials = UserCredentials(UserCredentials.TokenCredentials().apply {
            loginId = login; loginToken = "tk-card"
        }).intern()
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var registered = false
        // With true, registration is expected to go through a RegisterActivity start, which the
        // session then builds itself.
        Epay.prepareLoading(host, { }, 1, biz, object : Controller() {
            override fun handle(result: ControllerResult) { registered = true }
        }, true)
        var start: Intent? = null
        EpaySession.waitUntil { start = start ?: shadowOf(host).nextStartedActivity; start != null }
        assertEquals(RegisterActivity::class.java.name, start?.component?.className)
        Robolectric.buildActivity(RegisterActivity::class.java, start).setup()
        // Both a session id and the callback are waited for, since either may arrive first.
        EpaySession.waitUntil { DeviceInfo.getCustomerDataBus().sessionId?.isNotEmpty() == true && registered }
    }

    fun close() {
        server.stop()
        // Only a property that existed before the session is restored.
        shared?.let { System.setProperty(EpayServer.PROPERTY, it) }
    }
}
