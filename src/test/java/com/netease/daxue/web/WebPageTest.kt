package com.netease.daxue.web

import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.LoginCredentials
import com.netease.daxue.MainActivity
import com.netease.daxue.R
import com.netease.daxue.ScreenReader
import com.netease.daxue.manager.UserManager
import com.netease.daxue.manager.web.fragment.DefaultWebFragment
import com.netease.daxue.model.UserModel
import com.netease.sdk.view.NTESWebView
import oblaza.OblaZaJsBridge
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Web?url= pages on the container's DefaultWebView, and a page's calls through the JS bridge. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    /**
     * idleFor runs every main-looper task that falls due within ms of the shadow clock; the
     * default 0 runs only tasks that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Set by openPage, so each test must call openPage before it touches this field.
     */
    private lateinit var activity: MainActivity

    /** Starts the app (privacy answered), opens [from] if given, then url as a Web page; returns the page's WebView. */
    private fun openPage(url: String, from: String? = null): NTESWebView {
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1600)
        from?.let { activity.navigateToRoute(it); idle(500) }
        // Uri.encode keeps the whole address as one value of the url argument, so "?navhidden=1"
        // in navhiddenHidesTheTitleBar stays part of the page's address and does not become a
        // route parameter.
        activity.navigateToRoute("Web?url=" + Uri.encode(url))
        idle(1000)
        val host = activity.supportFragmentManager.findFragmentById(R.id.vNavHost) as NavHostFragment
        // The shown page is the nav host's primary navigation fragment; the cast throws if the top
        // destination is not a DefaultWebFragment.
        val fragment = host.childFragmentManager.primaryNavigationFragment as DefaultWebFragment
        return fragment.getWebViewContainer()!!.webView as NTESWebView
    }

    /** The page calls name through the `extra` object and returns what comes back to its callback. */
    private fun callByExtra(webView: NTESWebView, name: String, params: String, callbackId: String): JSONObject? {
        val bridge = shadowOf(webView).getJavascriptInterface("extra") as OblaZaJsBridge
        // Unlike the URL route, which sends a JSON array of actions, this route takes a single
        // action object and passes "common" as a separate argument.
        bridge.postInvocation(JSONObject().put("name", name).put("params", params).put("callbackId", callbackId).toString(), "common")
        // Lets the handler's answer reach the main looper before reply reads the last evaluated
        // script.
        idle(100)
        return reply(webView, callbackId)
    }

    /** The page calls name by a transfer:// URL and returns what comes back to its callback. */
    private fun callByUrl(webView: NTESWebView, name: String, params: String, callbackId: String): JSONObject? {
        val call = JSONArray().put(JSONObject().put("name", name).put("params", params).put("callbackId", callbackId))
        val handled = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "transfer://common/" + Uri.encode(call.toString()))
        // The client must consume the transfer URL rather than let the web view load it.
        assertEquals(true, handled)
        idle(100)
        return reply(webView, callbackId)
    }

    private fun reply(webView: NTESWebView, callbackId: String): JSONObject? {
        // Returns null when nothing was evaluated, when the script is not a
        // handleMessageFromNative call, or when its responseId belongs to an earlier call. For
        // example, handleMessageFromNative({"responseId":"cb2","result":{"data":"x"}}) yields
        // {"data":"x"} for cb2 and null for cb4.
        val js = shadowOf(webView).lastEvaluatedJavascript ?: return null
        if (!js.startsWith("javascript:handleMessageFromNative(")) return null
        val message = JSONObject(js.removePrefix("javascript:handleMessageFromNative(").removeSuffix(")"))
        return if (message.optString("responseId") == callbackId) message.optJSONObject("result") else null
    }

    @Test
    fun pageShowsItsTitleAndBackGoesBackInThePageThenLeaves() {
        // Opening the about page first leaves a destination under the web page for the second back
        // to return to.
        val webView = openPage("https://app.example/news/N101", from = "ComposeContainerFragment?route=about_page")
        assertEquals("https://app.example/news/N101", shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).webChromeClient.onReceivedTitle(webView, "填报时间安排")
        idle()
        assertTrue("填报时间安排" in ScreenReader.texts())
        // The page goes on to a second page of its own.
        shadowOf(webView).pushEntryToHistory("https://app.example/news/N101")
        shadowOf(webView).pushEntryToHistory("https://app.example/news/N102")
        // With two history entries, the first back steps back inside the page, so the Web route
        // stays current and goBack is counted once.
        activity.onBackPressedDispatcher.onBackPressed()
        idle(500)
        assertEquals("Web?url={url}", activity.navController2.currentDestination?.route)
        assertEquals(1, shadowOf(webView).goBackInvocations)
        activity.onBackPressedDispatcher.onBackPressed()
        idle(500)
        assertEquals("ComposeContainerFragment?route={route}", activity.navController2.currentDestination?.route)
    }

    @Test
    fun navhiddenHidesTheTitleBar() {
        val webView = openPage("https://app.example/offline/vip.html?navhidden=1")
        val page = webView.rootView
        assertEquals(View.GONE, page.findViewById<View>(R.id.tool_bar_container)!!.visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.action_tool_bar)!!.visibility)
    }

    @Test
    fun localDataRoundTrips() {
        val webView = openPage("https://app.example/news/N101")
        // The two routes alternate, so a value written through one route is read back through the
        // other, and a second write replaces the first.
        callByUrl(webView, "setLocalData", """{"key":"draft","value":"浙江 650"}""", "cb1")
        assertEquals("浙江 650", callByExtra(webView, "getLocalData", """{"key":"draft"}""", "cb2")?.optString("data"))
        callByExtra(webView, "setLocalData", """{"key":"draft","value":"江苏 600"}""", "cb3")
        assertEquals("江苏 600", callByUrl(webView, "getLocalData", """{"key":"draft"}""", "cb4")?.optString("data"))
    }

    @Test
    fun getUserInfoAnswersTheLogin() {
        val webView = openPage("https://app.example/news/N101")
        // The credentials and user are set after the page has opened, so getUserInfo must read
        // them when it is called.
        LoginCredentials.ursIdFlow.value = "reader@163.com"
        LoginCredentials.ursTokenFlow.value = "tk-9"
        UserManager.saveUser(UserModel(userId = 42, phone = "13800000000"))
        val data = callByExtra(webView, "getUserInfo", "", "u1")!!.getJSONObject("data")
        assertEquals("reader@163.com", data.getString("User-id"))
        assertEquals("tk-9", data.getString("User-tk"))
        assertEquals(42, data.getInt("userId"))
    }

    @Test
    fun openNativeActivityOpensScoreCollectAndTabs() {
        val webView = openPage("https://app.example/news/N101")
        callByUrl(webView, "openNativeActivity", """{"type":1001}""", "o1")
        idle(1000)
        assertEquals("ComposeContainerFragment?route={route}", activity.navController2.currentDestination?.route)
        assertEquals("score_collect_page", activity.navController2.currentBackStackEntry?.arguments?.getString("route"))
        // Returns to the web page so that the second call is made from it.
        activity.navigateBack()
        idle(500)
        callByUrl(webView, "openNativeActivity", """{"type":4}""", "o2")
        idle(1500)
        assertEquals("MainPage", activity.navController2.currentDestination?.route)
    }

    @Test
    fun vibrateRunsForItsDurationAndWithoutOneDoesNothing() {
        val webView = openPage("https://app.example/news/N101")
        val vibrator = shadowOf(activity.getSystemService(android.os.Vibrator::class.java))
        callByExtra(webView, "vibrate", "{}", "v1")
        // A call without a duration leaves the vibrator at 0 ms; a duration of 30 runs it for
        // exactly 30 ms.
        assertEquals(0L, vibrator.milliseconds)
        callByExtra(webView, "vibrate", """{"duration":30}""", "v2")
        assertEquals(30L, vibrator.milliseconds)
    }
}
