/*
 * Launches the app once under Robolectric for a manual look. A class setup first starts the local
 * app, push, analytics, HTTP-DNS and payment servers and prints where each one listens. The single
 * test then builds a launcher or deep-link intent from system properties and starts MainActivity.
 * It advances the main looper in 16 ms frames for the requested number of seconds. Finally it
 * reports the on-screen texts and a PNG through ScreenReader. The servers must be up before the
 * activity is built, which the @BeforeClass step ensures.
 */
package com.netease.daxue

import android.content.Intent
import android.net.Uri
import android.os.Looper
import appserver.AppServer
import com.netease.core.util.DataStoreUtil
import collector.Collector
import epayserver.EpayServer
import httpdnsserver.HttpDnsServer
import pushserver.PushServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/**
 * Starts the app under Robolectric as the system would: creates DXApplication, launches MainActivity (with the deep
 * link of -Dstart.uri=..., if given), lets it run for -Dstart.seconds (default 3), prints the texts on screen and
 * writes target/start.png. Run it with the README's start command; `mvn test` leaves it out (its name has no "Test").
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    companion object {
        /** The app-server stand-in (stubs/appserver) on 127.0.0.1; -Ddaxue.server points the app at it. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // AppServer.startForApp returns the value printed here. Each other server publishes
            // its address through its own system property, which is read back and printed after it
            // starts.
            println("=== app server stand-in: ${AppServer.startForApp()} ===")
            PushServer.startForApp()
            println("=== push server stand-in: ${System.getProperty(PushServer.PROPERTY)} ===")
            Collector.startForApp()
            println("=== analytics collector stand-in: ${System.getProperty(Collector.PROPERTY)} ===")
            HttpDnsServer.startForApp()
            println("=== HTTP-DNS server stand-in: ${System.getProperty(HttpDnsServer.PROPERTY)} ===")
            println("=== payment SDK server stand-in: ${EpayServer.startForApp()} ===")
        }
    }

    @Test
    fun start() {
        // An absent property, or a value that still begins with "${", counts as no deep link.
        // Either way uri ends up empty and the launcher intent is used.
        val uri = System.getProperty("start.uri").orEmpty().takeUnless { it.startsWith("\${") }.orEmpty()
        // Absent or non-numeric values fall back to 3 seconds.
        val seconds = System.getProperty("start.seconds")?.toLongOrNull() ?: 3L
        // -Dstart.agreed=true: a later start, the privacy dialog already answered.
        if (System.getProperty("start.agreed") == "true") DataStoreUtil.setBoolean("privacy_dialog_show", true)
        val intent = if (uri.isEmpty()) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        }
        // Frames follow the looper's clock (paused Choreographer), run in 16 ms steps with a little real time between
        // them for the app-server stand-in's answers: an endless animation (the home topic marquee) can't hold the looper.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // setup() takes the activity through create, start and resume, so its first frames are
        // already queued when the loop below begins.
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Example: 3 seconds gives 3000 / 16 = 187 steps. That is about 2.99 s of looper time plus
        // roughly 0.4 s of real sleeps.
        repeat((seconds * 1000 / 16).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(2)
        }
        println("=== screen texts${if (uri.isEmpty()) "" else " ($uri)"} ===")
        // Layout must run first so that lazily composed rows exist when the texts are collected.
        ScreenReader.layout()
        ScreenReader.texts().forEach { println(it) }
        // The path is relative to the working directory of the test JVM.
        val png = File("target/start.png")
        ScreenReader.screenshot(png)
        println("=== screenshot: ${png.absolutePath} ===")
    }
}
