/*
 * Checks that the first home-tab event of a fresh start reaches the local collector with its
 * group, app id, timestamp and session value. A class setup starts the collector once. The test
 * then builds MainActivity past the privacy and notification dialogs and advances the looper past
 * the splash. It polls the collector in real time, because the SDK sends on its own thread.
 */
package com.netease.daxue.analytics

import analytics.events.DeviceIdentity
import analytics.events.GalaxyCore
import android.os.Looper
import collector.Collector
import com.google.gson.JsonObject
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Analytics: tracked events are kept by the SDK and uploaded to the report URL (the collector stand-in). */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    companion object {
        lateinit var collector: Collector

        @BeforeClass
        @JvmStatic
        fun startCollector() {
            collector = Collector.startForApp()
        }
    }

    /**
     * Advances only the main looper's clock by ms; with 0 it runs just the tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits up to 15 s of real time (events are built and sent on the SDK's own thread). */
    private fun <T> waitFor(find: () -> T?): T? {
        // Makes 300 tries 50 ms apart and returns the first non-null result at once. One last try
        // runs after the loop.
        repeat(300) { find()?.let { return it }; Thread.sleep(50) }
        return find()
    }

    @Test
    fun startTabEventReachesCollectorWithItsFields() {
        // The SDK re-encodes report bodies with a key its code hides; the collector stand-in holds no key, so the
        // bodies are sent as the SDK builds them.
        GalaxyCore.isLogEnabled = false
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        DataStoreUtil.setBoolean("isShowNotificationPermissionDialog", false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // After the splash the home tab's event is the first of the run: it opens the session and is uploaded at once.
        idle(1600)
        val device = DeviceIdentity.getDeviceId(RuntimeEnvironment.getApplication())
        // Events are looked up by the device id the app itself reports, so only this device's
        // uploads count. The `!!` fails the test if none arrives in time.
        val event = waitFor { collector.events(device).firstOrNull { it.s("n") == "base_tab" } }!!
        assertEquals("首页Tab", event.s("g"))
        assertEquals("YOUR_GALAXY_APP_KEY", event.s("id"))
        assertTrue(event.get("ts").asLong > 0)
        val start = collector.events(device).first { it.s("n") == "^" }
        assertTrue(event.s("s")!!.isNotEmpty())
        // The "^" event and the tab event must carry the same non-empty "s" value.
        assertEquals(start.s("s"), event.s("s"))
    }

    /**
     * Absent members and JSON nulls both give null instead of throwing.
     */
    private fun JsonObject.s(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
}
