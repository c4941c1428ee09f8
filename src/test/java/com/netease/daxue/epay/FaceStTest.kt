package com.netease.daxue.epay

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.config.BizTypes
import app.controller.Controller
import app.controller.ControllerRegistry
import app.controller.ControllerResult
import com.netease.epay.sdk.base.core.SdkConfig
import com.netease.epay.sdk.core.Epay
import com.netease.epay.sdk.core.UserCredentials
import com.netease.epay.sdk.face.ui.FaceBeginStActivity
import com.netease.epay.sdk.face.ui.FaceRecognizeStActivity
import com.netease.epay.sdk.face.ui.FaceTransparentActivity
import devicedata.DeviceInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Face verification on the SenseTime channel (the server's face config chooses it for verify_noAudit): the liveness
 * models and licence are loaded, the motions run (SenseTime liveness stand-in), the liveness data is checked by the
 * server, and the caller hears the result with the server's liveness id.
 */
@RunWith(RobolectricTestRunner::class)
class FaceStTest {

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitUntil(done: () -> Boolean) { repeat(300) { if (done()) return; Thread.sleep(50); idle(50) } }

    private fun next(from: FragmentActivity): Intent? = shadowOf(from).nextStartedActivity

    @Test
    fun livenessOnTheSenseTimeChannelReachesTheCallerWithTheLivenessId() {
        System.getProperty("daxue.epay.server")?.let { SdkConfig.baseUrl = it }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        DeviceInfo.getCustomerDataBus().userCredentials = UserCredentials(UserCredentials.TokenCredentials().apply {
            loginId = "st-${System.nanoTime()}@163.com"; loginToken = "tk-st"
        }).intern()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Epay.prepareLoading(host, { }, 1, BizTypes.BIZ_VERIFY_FACE, object : Controller() {
            override fun handle(registered: ControllerResult) {}
        }, false)
        idle(500)
        shadowOf(host).clearNextStartedActivities()
        var result: ControllerResult? = null
        // started as the SDK's verifyIdentity handler starts it for a page that asks for no audit
        ControllerRegistry.start("face", host, JSONObject().put("bizType", "verify_noAudit"), object : Controller() {
            override fun handle(cr: ControllerResult) { result = cr }
        })
        var intent: Intent? = null
        waitUntil { intent = intent ?: next(host)?.takeIf { it.component?.className == FaceTransparentActivity::class.java.name }; intent != null }
        val transparent = Robolectric.buildActivity(FaceTransparentActivity::class.java, intent).setup().get()
        intent = null
        waitUntil { intent = intent ?: next(transparent); intent != null }
        assertEquals(FaceBeginStActivity::class.java.name, intent?.component?.className)
        assertEquals("blink,nod", intent?.getStringExtra("extra_sequences"))
        val begin = Robolectric.buildActivity(FaceBeginStActivity::class.java, intent).setup().get()
        // the start button waits for the models and the licence
        waitUntil { begin.startButton.isEnabled }
        assertTrue(begin.modelsReady)
        begin.startButton.performClick()
        idle()
        intent = next(begin)
        assertEquals(FaceRecognizeStActivity::class.java.name, intent?.component?.className)
        assertEquals(listOf(0, 3), intent?.getIntArrayExtra("extra_sequences")?.toList())
        val liveness = Robolectric.buildActivity(FaceRecognizeStActivity::class.java, intent).setup().get()
        waitUntil { result != null }
        assertEquals(result?.msg, "000000", result?.code)
        assertTrue(result?.otherParams?.optString("verifyId").orEmpty().startsWith("LV"))
        assertTrue(liveness.isFinishing && begin.isFinishing && transparent.isFinishing)
    }
}
