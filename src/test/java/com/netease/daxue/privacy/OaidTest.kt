/*
 * Checks that the id from the advertising-id service reaches the app's ad report. The test marks
 * the store package installed, binds the service's intent to an AdIdService binder, and stores an
 * agreed privacy answer. It then starts MainActivity and polls this test's server for a report
 * carrying the id.
 */
package com.netease.daxue.privacy

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Looper
import android.os.Parcel
import appserver.AppServer
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.MainActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** OAID: after the privacy consent the app asks the OAID providers, and its ad report carries the id they found. */
@RunWith(RobolectricTestRunner::class)
class OaidTest {

    companion object {
        /** A server of this test's own (the sandbox's copy of the stand-in), whose reports the test reads. */
        @BeforeClass
        @JvmStatic
        fun ownServer() {
            System.clearProperty(AppServer.PROPERTY)
            AppServer.startForApp()
        }
    }

    /** The device's Play services advertising-id service (test stand-in): answers getId and isLimited. */
    private class AdIdService(private val id: String) : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // A caller that writes another interface descriptor gets an exception instead of an
            // answer.
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
            reply!!.writeNoException()
            when (code) {
                // Transaction 1 answers the id and 2 answers 0, which a boolean reader takes as
                // false. Any other code is refused by returning false.
                1 -> reply.writeString(id)
                2 -> reply.writeInt(0)
                else -> return false
            }
            return true
        }
    }

    @Test
    fun adReportCarriesTheOaidOfPlayServices() {
        val app = RuntimeEnvironment.getApplication()
        // No maker's id service on this device; the Play Store is installed and Play services bind.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        // The shadow answers bindService only for an intent with exactly this action and package,
        // handing back the AdIdService binder.
        val intent = Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms")
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName("com.google.android.gms", "AdvertisingIdService"), AdIdService("oaid-play-7f3e"))
        // A later start: the privacy dialog was answered with consent.
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        DataStoreUtil.setBoolean("privacy_dialog_is_agree", true)
        DataStoreUtil.setBoolean("isShowNotificationPermissionDialog", false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The id is read on the helper's thread; the binding is answered on the main looper.
        var reported = false
        // Runs up to 200 rounds of 50 ms on the looper plus 25 ms of sleep, about 5 s of real
        // time, and stops once the server has the report.
        repeat(200) {
            if (!reported) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(25)
                // running!! fails at once if no server was started in this JVM.
                reported = AppServer.running!!.reported("oaid-play-7f3e")
            }
        }
        assertTrue(reported)
    }
}
