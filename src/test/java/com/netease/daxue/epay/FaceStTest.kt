/*
 * Drives the face controller with bizType verify_noAudit against the configured server. The
 * account is signed in through Epay.prepareLoading, and the starts that step made are cleared.
 * FaceTransparentActivity and then FaceBeginStActivity are built from the intents each one starts.
 * The begin page must show the SDK's init-failure dialog with the start button off. Confirming the
 * dialog must deliver the same code to the caller, start nothing more and finish both pages.
 */
package com.netease.daxue.epay

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.config.BizTypes
import app.controller.Controller
import app.controller.ControllerRegistry
import app.controller.ControllerResult
import com.netease.epay.sdk.base.core.SdkConfig
import com.netease.epay.sdk.core.Epay
import com.netease.epay.sdk.core.UserCredentials
import com.netease.epay.sdk.base.ui.OnlyMessageFragment
import com.netease.epay.sdk.face.ui.FaceBeginStActivity
import com.netease.epay.sdk.face.ui.FaceTransparentActivity
import devicedata.DeviceInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Face verification on the SenseTime channel (the server's face config chooses it for verify_noAudit): the begin page
 * loads the liveness models and the vendor's licence; the licence is the vendor's and not in the tree, so the page
 * shows the SDK's licence error and the caller hears it.
 */
@RunWith(RobolectricTestRunner::class)
class FaceStTest {

    /**
     * Moves the main looper's clock forward by ms and runs what falls due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls for about 15 s at most, sleeping and advancing the looper by 50 ms each pass, then
     * returns without failing.
     */
    private fun waitUntil(done: () -> Boolean) { repeat(300) { if (done()) return; Thread.sleep(50); idle(50) } }

    /**
     * Pops the next start of one given activity, so each page's starts are read separately.
     */
    private fun next(from: FragmentActivity): Intent? = shadowOf(from).nextStartedActivity

    @Test
    fun theSenseTimeChannelEndsAtTheVendorsLicenceAndTheCallerHearsIt() {
        // The base URL is changed only when this system property is set; otherwise the SDK keeps
        // the one it has.
        System.getProperty("daxue.epay.server")?.let { SdkConfig.baseUrl = it }
        DeviceInfo.getCustomerDataBus().userCredentials = UserCredentials(UserCredentials.TokenCredentials().apply {
            // A nanoTime-based login id makes every run a new account.
            loginId = "st-${System.nanoTime()}@163.com"; loginToken = "tk-st"
        }).intern()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Epay.prepareLoading(host, { }, 1, BizTypes.BIZ_VERIFY_FACE, object : Controller() {
            override fun handle(registered: ControllerResult) {}
        }, false)
        // The registration result is not awaited. The test gives 500 ms of looper time and ignores
        // the callback.
        idle(500)
        // Drops whatever registration started, so the next intent taken from host comes from the
        // face controller.
        shadowOf(host).clearNextStartedActivities()
        var result: ControllerResult? = null
        // started as the SDK's verifyIdentity handler starts it for a page that asks for no audit
        ControllerRegistry.start("face", host, JSONObject().put("bizType", "verify_noAudit"), object : Controller() {
            override fun handle(cr: ControllerResult) { result = cr }
        })
        var intent: Intent? = null
        // Starts that are not the transparent page are still popped by next, and takeIf discards
        // them.
        waitUntil { intent = intent ?: next(host)?.takeIf { it.component?.className == FaceTransparentActivity::class.java.name }; intent != null }
        val transparent = Robolectric.buildActivity(FaceTransparentActivity::class.java, intent).setup().get()
        // Reset so the following wait collects the transparent page's own start.
        intent = null
        waitUntil { intent = intent ?: next(transparent); intent != null }
        assertEquals(FaceBeginStActivity::class.java.name, intent?.component?.className)
        // The liveness actions arrive in the intent as one comma-separated string.
        assertEquals("blink,nod", intent?.getStringExtra("extra_sequences"))
        val begin = Robolectric.buildActivity(FaceBeginStActivity::class.java, intent).setup().get()
        // the start button waits for the models and the licence: without the licence it stays off and the error shows
        var dialog: OnlyMessageFragment? = null
        // The dialog counts as shown once its view exists.
        waitUntil { dialog = begin.supportFragmentManager.fragments.filterIsInstance<OnlyMessageFragment>().firstOrNull(); dialog?.view != null }
        assertFalse(begin.startButton.isEnabled)
        // The dialog shows the message with the code in brackets, while the caller receives the
        // code and the message separately.
        assertEquals("人脸识别初始化失败[FC01A0]", dialog!!.requireView().findViewById<TextView>(com.netease.epay.sdk.base.R.id.tv_msg)!!.text.toString())
        dialog!!.requireView().findViewById<Button>(com.netease.epay.sdk.base.R.id.btn_confirm)!!.performClick()
        waitUntil { result != null }
        assertEquals("FC01A0", result?.code)
        assertEquals("人脸识别初始化失败", result?.msg)
        // Nothing is started after confirming, so the flow ends on these two pages.
        assertNull(next(begin))
        assertTrue(begin.isFinishing && transparent.isFinishing)
    }
}
