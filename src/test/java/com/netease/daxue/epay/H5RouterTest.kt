/*
 * Checks both outcomes of the h5router controller through one shared helper. route() primes the
 * SDK, starts the controller with a URL and builds the H5TransferActivity it launches. Each test
 * then polls until the server's check of the URL has answered. JUnit makes a new instance for each
 * test method, so the results list starts empty every time, and results.single() also proves
 * exactly one callback came.
 */
package com.netease.daxue.epay

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.controller.Controller
import app.controller.ControllerRegistry
import app.controller.ControllerResult
import com.netease.epay.sdk.base.core.SdkConfig
import com.netease.epay.sdk.router.H5TransferActivity
import app.config.BizTypes
import com.netease.epay.sdk.core.Epay
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The payment SDK's `h5router` controller: the server checks the outer URL, an allowed one is opened, another refused. */
@RunWith(RobolectricTestRunner::class)
class H5RouterTest {

    /**
     * Every callback from the controller is appended here; single() later fails on zero or on two.
     */
    private val results = mutableListOf<ControllerResult>()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun route(url: String): H5TransferActivity {
        System.getProperty("daxue.epay.server")?.let { SdkConfig.baseUrl = it }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the SDK set up as its entry does for an H5 biz (the device registration it starts is not what this test is about)
        Epay.prepareLoading(host, { }, 1, BizTypes.BIZ_OPEN_H5, object : Controller() {
            override fun handle(registered: ControllerResult) {}
        }, false)
        idle(500)
        // Drops what prepareLoading started, so the next started activity read below is the
        // router's own page.
        shadowOf(host).clearNextStartedActivities()
        ControllerRegistry.start("h5router", host, JSONObject().put("url", url), object : Controller() {
            override fun handle(result: ControllerResult) { results += result }
        })
        // Read at once without polling, so the transfer page must be started synchronously inside
        // start().
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(H5TransferActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(H5TransferActivity::class.java, intent).setup().get()
    }

    /** The page opened for result, if any (the started list also holds the router's own page). */
    private fun viewIntent(page: H5TransferActivity): Intent? = generateSequence { shadowOf(page).nextStartedActivityForResult }
        .map { it.intent }.firstOrNull { it.action == Intent.ACTION_VIEW }

    @Test
    fun allowedOuterUrlIsOpenedAndItsReturnEndsTheFlow() {
        val page = route("https://pay.wallet.example/route?to=card")
        var opened: Intent? = null
        // Up to 200 rounds of 20 ms real sleep plus 20 ms looper time, doing nothing once the view
        // intent has appeared, because the URL check finishes off the main thread.
        repeat(200) { if (opened == null) { Thread.sleep(20); idle(20); opened = viewIntent(page) } }
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        assertEquals("https://pay.wallet.example/route?to=card", opened?.dataString)
        // Opening the URL must not answer the caller yet.
        assertTrue(results.isEmpty())
        // Simulates the opened page returning; Robolectric matches the intent to its recorded
        // start to find the request code.
        shadowOf(page).receiveResult(opened, android.app.Activity.RESULT_OK, null)
        idle()
        // The return yields exactly one result with code FC0000 and finishes the transfer page.
        assertEquals("FC0000", results.single().code)
        assertTrue(page.isFinishing)
    }

    @Test
    fun urlOffTheAllowListIsRefusedWithTheServersMessage() {
        val page = route("https://phish.example/wallet.example")
        // Same polling, idle once any result has arrived.
        repeat(200) { if (results.isEmpty()) { Thread.sleep(20); idle(20) } }
        assertEquals("000001", results.single().code)
        assertEquals("该地址不在可跳转范围内", results.single().msg)
        // A refused URL is never handed to a view intent.
        assertNull(viewIntent(page))
        assertTrue(page.isFinishing)
    }
}
