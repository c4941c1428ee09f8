/*
 * Checks that offline packages fetched at app start are served locally. The test waits until the
 * offline manager knows the page's HTML file, then opens the page on the Web route. It then calls
 * the page's WebViewClient directly. The page and its script must come from the package, with
 * their MIME types and content. An address outside every package must get null, so the WebView
 * loads it itself.
 */
package com.netease.daxue.web

import android.net.Uri
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.MainActivity
import com.netease.daxue.R
import com.netease.daxue.manager.web.fragment.DefaultWebFragment
import com.netease.sdk.offline.OffLineResManager
import com.netease.sdk.view.NTESWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Offline packages: the list and zips of the app-server stand-in, fetched at start, checked, unzipped and served. */
@RunWith(RobolectricTestRunner::class)
class OfflinePackageTest {
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun offlinePageIsServedFromItsPackage() {
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = "https://app.example/offline/article.html"
        // The list and the zip are fetched off the main thread at start.
        val until = System.currentTimeMillis() + 10_000
        // Polls real time for up to 10 s without idling the looper, since the download runs off
        // the main thread. An empty path means the package is not ready yet. At the deadline the
        // loop simply ends, and the assertions below decide.
        while (OffLineResManager.getInstance().findResourcePath(page, OffLineResManager.ResourceType.HTML).isEmpty()
            && System.currentTimeMillis() < until) Thread.sleep(50)
        idle(1600)
        activity.navigateToRoute("Web?url=" + Uri.encode("$page?docId=N101"))
        idle(1000)
        val host = activity.supportFragmentManager.findFragmentById(R.id.vNavHost) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment as DefaultWebFragment
        val webView = fragment.getWebViewContainer()!!.webView as NTESWebView
        val client = shadowOf(webView).webViewClient

        // The query string docId=N101 must not stop the page from matching its file in the
        // package.
        val html = client.shouldInterceptRequest(webView, "$page?docId=N101")!!
        assertEquals("text/html", html.mimeType)
        assertTrue(html.data.readBytes().toString(Charsets.UTF_8).contains("<script src=\"js/article.js\"></script>"))
        val js = client.shouldInterceptRequest(webView, "https://app.example/offline/js/article.js")!!
        assertEquals("application/x-javascript", js.mimeType)
        assertTrue(js.data.readBytes().toString(Charsets.UTF_8).contains("docId"))
        // A page of no package goes to the network.
        assertNull(client.shouldInterceptRequest(webView, "https://app.example/news/N101"))
    }
}
