/*
 * Shared helpers for the pay tests. openPayScreen resets static state of the SDK, logs in a fresh
 * user and opens the app's web route. It then fires appPay through the web container's native
 * bridge and follows the activities the SDK launches, RegisterActivity and then PayingActivity,
 * building each by hand. The other functions act on that PayingActivity: choose taps a pay method
 * by its visible text, payWith adds the short password, and notPaidShown waits for the failure
 * dialog.
 */
package com.netease.daxue.epay

import android.content.Intent
import android.os.Looper
import app.pay.PaySelectorFragment
import app.pay.ShortPwdFragment
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.LoginCredentials
import com.netease.daxue.MainActivity
import com.netease.daxue.manager.UserManager
import com.netease.daxue.manager.web.fragment.DefaultWebFragment
import com.netease.daxue.network.requestFlow
import com.netease.epay.sdk.pay.ui.PayingActivity
import com.netease.epay.sdk.register.RegisterActivity
import com.netease.sdk.view.NTESWebView
import com.netease.sdk.view.WebViewContainer
import devicedata.SceneConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder
import java.time.Duration

/** Reaches the payment SDK's pay screen as PayTest does (web page appPay, channel 4) and pays with the short password. */
object PayDriver {

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits up to 15 s of real time (the SDK's requests run on OkHttp's threads). */
    fun waitUntil(done: () -> Boolean) { repeat(300) { if (done()) return; Thread.sleep(50); idle(50) } }

    /** The next activity any page started (the SDK starts its pages from its own ones). */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Empties both credential flows that openPayScreen fills.
     */
    fun logout() {
        LoginCredentials.ursIdFlow.value = ""
        LoginCredentials.ursTokenFlow.value = ""
    }

    /** Opens the pay screen of a new order (goods 1001) for a new logged-in user. */
    fun openPayScreen(): PayingActivity = runBlocking {
        // Resets these statics before each pay screen, since they otherwise keep the values an
        // earlier test in the same process left.
        SceneConfig.sessionStart = 0
        com.netease.epay.sdk.base.receiver.NetBroadCast.instance = null
        com.netease.epay.sdk.base.receiver.NetBroadCast.appContext = null
        // nanoTime makes each run's user a new one.
        LoginCredentials.ursIdFlow.value = "payer-${System.nanoTime()}@163.com"
        LoginCredentials.ursTokenFlow.value = "tk-pay"
        // initUser's reply must carry data, or the !! fails; the user is saved again with a fresh
        // login token.
        val user = requestFlow { initUser(hashMapOf()) }.first().data!!
        UserManager.saveUser(user.copy(loginToken = "login-token-${System.nanoTime()}"))
        // Marks the privacy dialog as already shown before MainActivity starts.
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Gives MainActivity's start-up 1600 ms of looper time before navigating.
        idle(1600)
        activity.navigateToRoute("Web?url=" + URLEncoder.encode("https://campus.example/vip.html", "UTF-8"))
        idle(1000)
        // The web fragment may sit one level inside another fragment, so child fragments are
        // searched too; single() requires exactly one.
        val container: WebViewContainer = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<DefaultWebFragment>().single().getWebViewContainer()!!
        val params = JSONObject().put("channelId", 4).put("goodsId", 1001).put("num", 1).put("orderTypeId", 1)
        val action = JSONObject().put("name", "appPay").put("params", params.toString()).put("callbackId", "cb-pay")
        assertTrue(container.nativeBridge.shouldIntercept(container.webView as NTESWebView, "transfer://common/" + JSONArray().put(action)))
        var started: Intent? = null
        waitUntil { started = started ?: shadowOf(activity).nextStartedActivity; started != null }
        val register = Robolectric.buildActivity(RegisterActivity::class.java, started).setup().get()
        var paying: Intent? = null
        // PayingActivity may be started by RegisterActivity or by another page, so the
        // application-wide queue is the fallback.
        waitUntil { paying = paying ?: shadowOf(register).nextStartedActivity ?: nextStarted(); paying != null }
        Robolectric.buildActivity(PayingActivity::class.java, paying).setup().get()
    }

    /** The index among [list]'s children of the row on screen that shows [text]. */
    fun row(list: android.view.ViewGroup, text: String): Int =
        (0 until list.childCount).first { list.getChildAt(it).isShown && com.netease.daxue.ScreenReader.texts(list.getChildAt(it)).any { t -> text in t } }

    /** Taps the row of [list] on screen that shows [text], as a user's tap does. */
    fun tapRow(list: android.widget.AdapterView<*>, text: String) {
        // Only rows on screen count, and the first whose texts contain text wins; first() throws
        // when no row does.
        val i = row(list, text)
        // Child indexes count from the first visible row, so firstVisiblePosition is added: child
        // 2 with first visible 3 is adapter position 5.
        list.performItemClick(list.getChildAt(i), list.firstVisiblePosition + i, list.getItemIdAtPosition(list.firstVisiblePosition + i))
    }

    /** Taps the pay method that shows [text] on the pay-method list. */
    fun choose(pay: PayingActivity, text: String) {
        waitUntil { pay.supportFragmentManager.fragments.any { it is PaySelectorFragment } }
        // single() fails if the selector fragment appears twice.
        val selector = pay.supportFragmentManager.fragments.filterIsInstance<PaySelectorFragment>().single()
        tapRow(selector.requireView().findViewById<android.widget.AdapterView<*>>(com.netease.epay.sdk.pay.R.id.lv_payments_list)!!, text)
    }

    /** Chooses the pay method that shows [text] on the pay-method list and types the 6-digit password. */
    fun payWith(pay: PayingActivity, text: String) {
        choose(pay, text)
        waitUntil { pay.supportFragmentManager.fragments.any { it is ShortPwdFragment } }
        val pwd = pay.supportFragmentManager.fragments.filterIsInstance<ShortPwdFragment>().single()
        EpaySession.type(pwd.pwdView, "135790")
    }

    /** The not-paid answer shows the SDK's pay-failure page on the pay screen. */
    fun notPaidShown(pay: PayingActivity): Boolean {
        waitUntil { pay.supportFragmentManager.fragments.any { it is app.pay.PayFailDialogFragment } }
        // Checked again after the wait, because waitUntil returns quietly on timeout; false means
        // the dialog never came.
        return pay.supportFragmentManager.fragments.any { it is app.pay.PayFailDialogFragment }
    }
}
