/*
 * Calls JsBridgeDispatcher.handlePrompt directly, with the JSON a page's prompt would carry:
 * command, callbackId and msg. handlePrompt returns false for a command it does not know and true
 * for one it takes. The answer goes back by evaluating javascript on the same WebView, tagged with
 * the callback id, and the test reads it from Robolectric's shadow of that WebView. The first test
 * needs the SDK primed by prepareLoading so that verifyIdentity is registered; the second needs no
 * set-up.
 */
package com.netease.daxue.epay

import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.bridge.JsBridgeDispatcher
import app.config.BizTypes
import app.controller.Controller
import app.controller.ControllerRegistry
import app.controller.ControllerResult
import com.netease.epay.sdk.base.core.SdkConfig
import com.netease.epay.sdk.core.Epay
import com.netease.epay.sdk.face.controller.FaceController
import com.netease.epay.sdk.face.ui.FaceTransparentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A page's call through the payment SDK's JS bridge (prompt): `verifyIdentity`, which the SDK's set-up registers. */
@RunWith(RobolectricTestRunner::class)
class HybridBridgeTest {

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun verifyIdentityFromAPageStartsFaceVerificationAndAnswersThePage() {
        System.getProperty("daxue.epay.server")?.let { SdkConfig.baseUrl = it }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Epay.prepareLoading(host, { }, 1, BizTypes.BIZ_VERIFY_FACE, object : Controller() {
            override fun handle(registered: ControllerResult) {}
        }, false)
        idle(500)
        // Drops what prepareLoading started, so the face page can be read as the next started
        // activity.
        shadowOf(host).clearNextStartedActivities()
        val page = WebView(host)
        val bridge = JsBridgeDispatcher()

        // The unknown command is declined, and the same dispatcher still accepts the next call.
        assertFalse(bridge.handlePrompt(page, """{"command":"noSuchCommand","callbackId":"6","msg":{}}""", "", null))
        // audit false in msg is what gives the face controller the bizType verify_noAudit checked
        // below.
        assertTrue(bridge.handlePrompt(page, """{"command":"verifyIdentity","callbackId":"7","msg":{"audit":false}}""", "", null))
        // Lets the work posted to the main looper run before the controller, the started page or
        // the answer is read.
        idle()

        // the face controller runs for the page, without audit
        assertEquals("verify_noAudit", ControllerRegistry.get<FaceController>("face")!!.bizType)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(FaceTransparentActivity::class.java.name, started.component!!.className)
        // The bizType also travels to the face page as the key_bizType extra.
        assertEquals("verify_noAudit", started.getStringExtra("key_bizType"))
        // and the page heard back on its callback id
        val answer = shadowOf(page).lastEvaluatedJavascript
        // The script is the failure message; the answer calls window.EPNB.callJS with the callback
        // id first and a payload that names the command.
        assertTrue(answer, answer.startsWith("javascript:window.EPNB.callJS('7',") && answer.contains("\"command\":\"verifyIdentity\""))
    }

    @Test
    fun closeResultWithoutDataStillAnswersThePage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = WebView(host)

        // The message has no msg at all, yet the call is still taken.
        assertTrue(JsBridgeDispatcher().handlePrompt(page, """{"command":"closeWebviewResult","callbackId":"8"}""", "", null))
        idle()

        // Even without data the page hears back on callback 8.
        val answer = shadowOf(page).lastEvaluatedJavascript
        assertTrue(answer, answer.startsWith("javascript:window.EPNB.callJS('8',") && answer.contains("\"command\":\"closeWebviewResult\""))
    }
}
