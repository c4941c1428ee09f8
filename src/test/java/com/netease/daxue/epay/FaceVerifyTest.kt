/*
 * Drives face verification end to end under Robolectric. Both tests prime the SDK with
 * Epay.prepareLoading and let the main looper run. They then start the "face" controller through
 * ControllerRegistry and follow each activity it launches by taking the next started intent and
 * building that activity by hand. The outcome reaches the test only through the Controller
 * callback, stored in the local result, so any assertion on it must come after a wait. The first
 * test sets a logged-in user and passes an identity, then goes on to the start button and the
 * error dialog. The second passes neither and expects the flow to stop on the transparent page.
 */
package com.netease.daxue.epay

import android.Manifest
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
import com.netease.epay.sdk.base.ui.OnlyMessageFragment
import com.netease.epay.sdk.core.Epay
import com.netease.epay.sdk.core.UserCredentials
import com.netease.epay.sdk.face.R
import com.netease.epay.sdk.face.ui.FaceBeginWebankActivity
import com.netease.epay.sdk.face.ui.FaceTransparentActivity
import devicedata.DeviceInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The SDK set up for face verification (Epay.prepareLoading, BIZ_VERIFY_FACE), then the "face" controller started as
 * the SDK's callers start it → WeBank face flow, which ends at the vendor's licence check (the Tencent Cloud face
 * stand-in refuses every licence) → the caller's callback.
 */
@RunWith(RobolectricTestRunner::class)
class FaceVerifyTest {

    /**
     * Advances the paused main looper by ms of simulated time and runs every task that falls due;
     * with 0 it runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls up to 300 times, sleeping 50 ms of real time and advancing the looper 50 ms each
     * round, so it returns quietly after about 15 s and only the assertion after it reports a
     * timeout.
     */
    private fun waitUntil(done: () -> Boolean) { repeat(300) { if (done()) return; Thread.sleep(50); idle(50) } }

    @Test
    fun faceVerifyWithTheCallersIdentityEndsAtTheVendorsLicenceRefusal() {
        // A system property can point the SDK at another server; without it SdkConfig.baseUrl
        // keeps whatever value it already holds.
        System.getProperty("daxue.epay.server")?.let { SdkConfig.baseUrl = it }
        // Granted before the flow starts, so the face pages find the camera permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // A login id made unique by nanoTime keeps this run's user apart from users of earlier
        // runs.
        DeviceInfo.getCustomerDataBus().userCredentials = UserCredentials(UserCredentials.TokenCredentials().apply {
            loginId = "face-${System.nanoTime()}@163.com"; loginToken = "tk-face"
        }).intern()
        // A bare FragmentActivity serves as the caller's host; setup() takes it through create,
        // start and resume.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var result: ControllerResult? = null
        val params = JSONObject().put("bizType", "verify").put("sceneType", "unverified_identityInParam")
            .put("trueName", "张三").put("certNo", "110101199001011234")
        // the SDK set up as its entry does (the device registration it starts is not what this test is about)
        Epay.prepareLoading(host, { }, 1, BizTypes.BIZ_VERIFY_FACE, object : Controller() {
            override fun handle(registered: ControllerResult) {}
        }, false)
        // Gives the work posted by prepareLoading 500 ms of looper time before the controller
        // starts.
        idle(500)
        // the face controller started as the SDK's FaceVerify handler starts it, with the identity passed in
        ControllerRegistry.start("face", host, params, object : Controller() {
            override fun handle(cr: ControllerResult) { result = cr }
        })
        var transparentIntent: Intent? = null
        waitUntil {
            // The elvis keeps the first matching intent once found; any other started activity
            // popped from the queue meanwhile is dropped.
            transparentIntent = transparentIntent ?: shadowOf(host).nextStartedActivity?.takeIf { it.component?.className == FaceTransparentActivity::class.java.name }
            transparentIntent != null
        }
        // Robolectric does not start activities by itself, so each page of the flow is built here
        // from the intent it was launched with.
        val transparent = Robolectric.buildActivity(FaceTransparentActivity::class.java, transparentIntent).setup().get()
        var begin: Intent? = null
        waitUntil { begin = begin ?: shadowOf(transparent).nextStartedActivity; begin != null }
        // The transparent page's first launch must be the start page, not some other page in
        // between.
        assertEquals(FaceBeginWebankActivity::class.java.name, begin?.component?.className)
        val page = Robolectric.buildActivity(FaceBeginWebankActivity::class.java, begin).setup().get()
        page.findViewById<Button>(R.id.btn_face_start)!!.performClick()
        // the server's face order reaches the face SDK, whose licence check refuses: the page shows the SDK's licence
        // error (11001) under its own code, and stays
        var dialog: OnlyMessageFragment? = null
        // Waits for the message fragment's view as well as the fragment, because the text is read
        // from that view next.
        waitUntil { dialog = page.supportFragmentManager.fragments.filterIsInstance<OnlyMessageFragment>().firstOrNull(); dialog?.view != null }
        assertEquals("服务异常，请稍后重试[FC01a3]", dialog!!.requireView().findViewById<TextView>(com.netease.epay.sdk.base.R.id.tv_msg)!!.text.toString())
        dialog!!.requireView().findViewById<Button>(com.netease.epay.sdk.base.R.id.btn_confirm)!!.performClick()
        idle(100)
        // Still null 100 ms after the confirm, which shows that closing the dialog leaves the page
        // open for another try instead of answering the caller.
        assertNull(result)
        // leaving the page ends the flow for the caller
        page.onBackPressed()
        waitUntil { result != null }
        // Only the back press delivers a result, and its code is FC0000 even though verification
        // never succeeded.
        assertEquals("FC0000", result?.code)
        // Both the start page and the transparent page finish, so nothing of the flow stays above
        // the host.
        assertTrue(page.isFinishing && transparent.isFinishing)
    }

    @Test
    fun withoutSessionOrIdentityTheServersRefusalIsShownAndReachesTheCaller() {
        System.getProperty("daxue.epay.server")?.let { SdkConfig.baseUrl = it }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Epay.prepareLoading(host, { }, 1, BizTypes.BIZ_VERIFY_FACE, object : Controller() {
            override fun handle(registered: ControllerResult) {}
        }, false)
        idle(500)
        var result: ControllerResult? = null
        // Only bizType is passed, and unlike the first test no user credentials are set.
        ControllerRegistry.start("face", host, JSONObject().put("bizType", "verify"), object : Controller() {
            override fun handle(cr: ControllerResult) { result = cr }
        })
        // The intent is taken at once without waiting, so the transparent page must be the first
        // activity the controller starts, and it is started synchronously.
        val transparent = Robolectric.buildActivity(FaceTransparentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        var dialog: OnlyMessageFragment? = null
        // The refusal is shown on the transparent page itself; the start page is never reached.
        waitUntil { dialog = transparent.supportFragmentManager.fragments.filterIsInstance<OnlyMessageFragment>().firstOrNull(); dialog?.view != null }
        dialog!!.requireView().findViewById<Button>(com.netease.epay.sdk.base.R.id.btn_confirm)!!.performClick()
        idle(100)
        // After the confirm, result carries the server's code and message, and the transparent
        // page finishes.
        assertEquals("000001", result?.code)
        assertEquals("会话已失效，请重新进入", result?.msg)
        assertTrue(transparent.isFinishing)
    }
}
