/*
 * Drives push through the vendor SDK entry points: PushGTIntentService and PushXMReceiver are
 * handed client ids, messages and clicks directly. The test then reads what reached the push
 * server, the notification manager or the started activities. Each test calls startAgreed first,
 * which waits until PushManager.enabled reports that the push init ran. The server is started once
 * for the class and shared by its tests.
 */
package com.netease.daxue.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.widget.Button
import app.push.PushManager2
import com.google.gson.JsonObject
import com.igexin.sdk.message.GTTransmitMessage
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.MainActivity
import com.netease.daxue.R
import com.netease.daxue.ScreenReader
import com.netease.push.newpush.receiver.PushXMReceiver
import com.netease.push.newpush.service.PushGTIntentService
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pushserver.PushServer
import java.time.Duration

/** Push: ids from the vendor SDKs' callbacks registered with the push server, pass-through messages, clicks. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    companion object {
        lateinit var server: PushServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = PushServer.startForApp()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * With 0 ms this runs only the tasks already due on the main looper.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits up to 15 s of real time (the push init runs on IO threads, registrations over HTTP). */
    private fun <T> waitFor(find: () -> T?): T? {
        // Returns the first non-null find(). After 300 rounds of 50 ms sleep and 50 ms of looper
        // time it tries once more and may return null, which callers turn into a failure with
        // assertNotNull or !!.
        repeat(300) { find()?.let { return it }; Thread.sleep(50); idle(50) }
        return find()
    }

    /** Starts the app with the privacy policy agreed (the dialog's button when it shows), until the push init has run. */
    private fun startAgreed(): MainActivity {
        DataStoreUtil.setBoolean("isShowNotificationPermissionDialog", false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Clicks the agree button if some root view has one; when the dialog is not shown, the
        // safe call skips the click.
        ScreenReader.roots().firstNotNullOfOrNull { it.findViewById<Button>(R.id.toAgree) }?.performClick()
        // takeIf turns false into null, so waitFor keeps polling until the flag is true.
        assertNotNull(waitFor { PushManager.enabled.takeIf { it } })
        return activity
    }

    @Test
    fun registrationReachesPushServerWithStoredIds() {
        startAgreed()
        // The start registers the device once the push init has run.
        assertNotNull(waitFor { server.registrations().firstOrNull() })
        // create() runs the service's onCreate before its callback is invoked.
        val getui = Robolectric.buildService(PushGTIntentService::class.java).create().get()
        getui.onReceiveClientId(app, "gt-client-1")
        assertNotNull(waitFor { server.registrations().firstOrNull { it.s("geId") == "gt-client-1" } })
        PushXMReceiver().onReceiveRegisterResult(app, MiPushCommandMessage().apply {
            command = "register"
            resultCode = 0
            // A result code of 0, with the id as the only argument, makes this a successful
            // register command.
            commandArguments = listOf("xm-reg-1")
        })
        val registration = waitFor { server.registrations().firstOrNull { it.s("pushId") == "xm-reg-1" } }!!
        // The registration found by the new push id still carries the earlier client id, so both
        // ids travel together.
        assertEquals("gt-client-1", registration.s("geId"))
        assertEquals("xiaomi", registration.s("channelType"))
        assertEquals("daxue", registration.s("appKey"))
        assertEquals("2.0.3", registration.s("version"))
        // After both id callbacks the server holds a single registration.
        assertEquals(1, server.registrations().size)
    }

    @Test
    fun passThroughMessageNotifiesAndItsClickOpensTheWebPage() {
        startAgreed()
        // An address with its own query opens whole.
        val url = "https://app.example/news/2026.html?id=7&from=push"
        // The content property is itself a JSON object serialized to a string, so the payload is
        // JSON inside JSON. The outer alert becomes the notification text, the inner title its
        // title, and the inner content the url.
        val message = JsonObject().apply {
            addProperty("alert", "志愿填报开始了")
            addProperty("content", JsonObject().apply {
                addProperty("pushType", "URL")
                addProperty("content", url)
                addProperty("title", "高考资讯")
            }.toString())
        }.toString()
        Robolectric.buildService(PushGTIntentService::class.java).create().get()
            .onReceiveMessageData(app, GTTransmitMessage().apply { payload = message.toByteArray() })

        // The notification is posted through the context the push SDK was started with.
        val manager = PushManager2.getInstance().context.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).allNotifications.last()
        assertEquals("PushMessageReceiver", notification.channelId)
        assertEquals(R.drawable.ic_status, notification.smallIcon.resId)
        assertEquals("高考资讯", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("志愿填报开始了", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // The click: PushActivity hands the message on to MainActivity, which opens the web page after the splash.
        val click = shadowOf(notification.contentIntent).savedIntent
        val trampoline = Robolectric.buildActivity(PushActivity::class.java, click).setup().get()
        val toMain = shadowOf(trampoline).nextStartedActivity
        assertEquals("com.netease.push.action", toMain.action)
        val activity = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        // 1600 ms of looper time covers the splash, after which the web page is opened.
        idle(1600)
        assertEquals("Web?url={url}", activity.navController2.currentDestination?.route)
        // The url arrives unchanged, its own query included.
        assertEquals(url, activity.navController2.currentBackStackEntry?.arguments?.getString("url"))
    }

    @Test
    fun clickWithoutCallbackIsQueuedUntilOneIsSet() {
        startAgreed()
        // nextStartedActivity removes each intent it returns. This loop drains the starts from the
        // launch, so the check below sees only new starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        val manager = PushManager2.getInstance()
        // With no callback set, the click below has to be queued.
        manager.pushCallback = null
        val payload = "{\"alert\":\"a\",\"content\":\"{}\"}"
        PushXMReceiver().onNotificationMessageClicked(app, MiPushMessage().apply { content = payload })
        assertNull(shadowOf(app).nextStartedActivity)

        // Setting a callback replays the queued click at once. PushActivity starts with the raw
        // payload in its extra, and the queue is left empty.
        manager.setCallback(PushCallback())
        val started: Intent = shadowOf(app).nextStartedActivity
        assertEquals(PushActivity::class.java.name, started.component?.className)
        assertEquals(payload, started.getStringExtra("template_activity_data"))
        assertEquals(0, manager.pendingQueue.size)
    }

    /**
     * Reads a property as a string, giving null both when it is absent and when it is JSON null.
     */
    private fun JsonObject.s(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
}
