/*
 * Drives the bankcardScan controller under Robolectric. Setup starts the controller from a bare
 * FragmentActivity with a name parameter. Each test then builds the BankCardResultActivity it
 * launches and follows one branch to the ControllerResult that the callback collects. The
 * camera-denied branch feeds a denied permission answer straight to the page. The back branch
 * grants the camera first, waits for the scan page's intent, builds that page, presses back and
 * hands its result over by hand. Both tests read results.single(), so exactly one result per run
 * is part of what they check.
 */
package com.netease.daxue.epay

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.controller.Controller
import app.controller.ControllerRegistry
import app.controller.ControllerResult
import com.netease.epay.brick.ocrkit.bank.BankCardActivity
import com.netease.epay.sdk.face.ui.BankCardResultActivity
import controller.ControllerMapHolder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The payment SDK's `bankcardScan` controller, started from a page as the SDK starts controllers. */
@RunWith(RobolectricTestRunner::class)
class BankScanTest {

    /**
     * Filled by the caller's callback. The tests call single(), which fails on zero results as
     * well as on more than one.
     */
    private val results = mutableListOf<ControllerResult>()
    private lateinit var host: FragmentActivity

    /**
     * Moves the main looper's clock forward by ms and runs the tasks that fall due. With 0 it only
     * drains what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun startScan() {
        // what Epay's init hands the registry
        ControllerRegistry.controllerMap = ControllerMapHolder.map
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The anonymous Controller stands for the caller: whatever the scan flow reports is
        // appended to results.
        ControllerRegistry.start("bankcardScan", host, JSONObject().put("name", "张三"), object : Controller() {
            override fun handle(result: ControllerResult) { results += result }
        })
    }

    private fun openResultPage(): BankCardResultActivity {
        // nextStartedActivity pops the intent, so this call consumes the result page's start and a
        // second call would see the next start.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(BankCardResultActivity::class.java.name, intent.component!!.className)
        assertEquals("张三", intent.getStringExtra("keeper_name"))
        // Building from the launched intent keeps its extras, so the page sees the same name the
        // controller was given.
        val page = Robolectric.buildActivity(BankCardResultActivity::class.java, intent).setup().get()
        idle()
        return page
    }

    @Test
    fun cameraDeniedEndsWithFailureToCaller() {
        val page = openResultPage()
        // Without a granted camera, the page requests exactly this one permission by itself when
        // it is set up.
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).lastRequestedPermission.requestedPermissions.single())
        // the user says no (and may be asked again)
        shadowOf(page.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        // Robolectric delivers no permission answer on its own, so the test calls the page's
        // callback directly with this request code and a denial.
        page.onRequestPermissionsResult(12, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals("FC0105", results.single().code)
        assertEquals("未授予App相关权限", results.single().msg)
        assertTrue(page.isFinishing)
    }

    @Test
    fun scanPageLeftByBackIsUserExit() {
        // With the camera already granted, the page goes on to the scan step without a prompt,
        // which is what the wait below relies on.
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        val page = openResultPage()
        // the model task copies the OCR files off the main thread, then opens the scan page for result 2
        var scan: android.content.Intent? = null
        // Polls up to 100 times. Each pass sleeps 20 ms of real time for the background copy and
        // advances 20 ms of looper time, so about 2 s pass before assertNotNull fails.
        repeat(100) { if (scan == null) { Thread.sleep(20); idle(20); scan = shadowOf(page).nextStartedActivityForResult?.intent } }
        assertNotNull(scan)
        assertEquals(BankCardActivity::class.java.name, scan!!.component!!.className)
        assertEquals("张三", scan!!.getStringExtra("extra_card_keeper"))
        val scanPage = Robolectric.buildActivity(BankCardActivity::class.java, scan).setup().get()
        idle()
        scanPage.onBackPressed()
        // Pressing back leaves the scan page with RESULT_CANCELED, the value the result page must
        // turn into the caller's code.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanPage).resultCode)
        // Robolectric does not route one activity's result to another, so the cancelled result is
        // delivered by hand together with the original request intent.
        shadowOf(page).receiveResult(scan, shadowOf(scanPage).resultCode, shadowOf(scanPage).resultIntent)
        idle()
        assertEquals("FC0000", results.single().code)
    }
}
