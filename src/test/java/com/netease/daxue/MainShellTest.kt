package com.netease.daxue

import android.os.Looper
import android.widget.Button
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    @Test
    fun agreeLeadsToMainPageWithFourTabs() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ScreenReader.roots().first { it.findViewById<Button>(R.id.toAgree) != null }
        dialog.findViewById<Button>(R.id.toAgree)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val texts = ScreenReader.texts()
        println("after agree: $texts")
        assertTrue(texts.containsAll(listOf("首页", "大学", "专业", "我的")))
    }
}
