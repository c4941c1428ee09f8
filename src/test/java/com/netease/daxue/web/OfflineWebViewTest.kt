/*
 * Checks the debug web page reached through ComposeContainerFragment. Typing a new address and
 * pressing its button must open a plain WebView on that address. The page must still show after
 * the activity is paused, stopped, has its state saved and parcelled, and is restarted.
 */
package com.netease.daxue.web

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.MainActivity
import com.netease.daxue.ScreenReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The debug page OfflineWebView (the compose graph's Web?url=) and the AccompanistWebView?url= page its button opens. */
@RunWith(RobolectricTestRunner::class)
class OfflineWebViewTest {
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Collects every WebView under v, depth first, each view before its children.
     */
    private fun webViews(v: View): List<WebView> =
        (if (v is WebView) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun buttonOpensThePlainWebViewOnTheTypedUrl() {
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1600)
        // The Web route sits inside the container's route argument, so its url is encoded twice.
        activity.navigateToRoute("ComposeContainerFragment?route=" + Uri.encode("Web?url=" + Uri.encode("https://app.example/news/N101")))
        idle(1000)
        ScreenReader.type("https://app.example/news/N102")
        idle()
        ScreenReader.click("使用开源库WebView")
        idle(1000)
        // The exact class match keeps out WebView subclasses, and isShown keeps out hidden views,
        // so only the visible plain view is compared.
        val plain = webViews(activity.window.decorView).filter { it.javaClass == WebView::class.java && it.isShown }
        assertEquals(listOf("https://app.example/news/N102"), plain.map { shadowOf(it).lastLoadedUrl })
    }

    @Test
    fun thePageSurvivesTheAppGoingToTheBackground() {
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(1600)
        controller.get().navigateToRoute("ComposeContainerFragment?route=" + Uri.encode("Web?url=" + Uri.encode("https://app.example/news/N101")))
        idle(1000)
        // the user leaves the app: the screen saves its state, which the system keeps (parcelled) for it
        val saved = android.os.Bundle()
        controller.pause().stop().saveInstanceState(saved)
        // Writing the bundle into a Parcel throws on any saved value that can't be parcelled, as
        // the system's own saving would.
        android.os.Parcel.obtain().apply { writeBundle(saved); recycle() }
        idle()
        controller.restart().resume()
        idle(500)
        assertTrue("OfflineWebView" in ScreenReader.texts())
    }
}
