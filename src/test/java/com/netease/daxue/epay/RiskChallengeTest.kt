package com.netease.daxue.epay

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.pay.PaySelectorFragment
import app.pay.ShortPwdFragment
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.LoginCredentials
import com.netease.daxue.MainActivity
import com.netease.daxue.manager.UserManager
import com.netease.daxue.manager.web.fragment.DefaultWebFragment
import com.netease.daxue.network.requestFlow
import com.netease.epay.sdk.base.model.Card
import com.netease.epay.sdk.base.view.gridpwd.NumKeyboardLayout
import com.netease.epay.sdk.pay.ui.PayingActivity
import com.netease.epay.sdk.register.RegisterActivity
import com.netease.epay.sdk.risk.ui.RiskActivity
import com.netease.sdk.view.NTESWebView
import com.netease.sdk.view.WebViewContainer
import devicedata.SceneConfig
import epayserver.riskSmsSent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import appserver.AppServer
import epayserver.EpayServer
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import risk.RiskVerifyHost
import java.net.URLEncoder
import java.time.Duration

/** A pay the SDK server blocks for risk (the data file flags the card) → the risk controller's SMS challenge → the pay goes on. */
@RunWith(RobolectricTestRunner::class)
class RiskChallengeTest {

    companion object {
        /**
         * The servers the listener started live outside Robolectric's class loader: this class starts its own (the
         * same address settings) so it can read the SMS codes the SDK server sends (the app server places its orders
         * there).
         */
        @BeforeClass
        @JvmStatic
        fun ownServers() {
            System.clearProperty(AppServer.PROPERTY)
            System.clearProperty(EpayServer.PROPERTY)
            AppServer.startForApp()
            EpayServer.startForApp()
        }
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitUntil(done: () -> Boolean) { repeat(300) { if (done()) return; Thread.sleep(50); idle(50) } }

    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @After
    fun logout() {
        LoginCredentials.ursIdFlow.value = ""
        LoginCredentials.ursTokenFlow.value = ""
    }

    /** Opens the pay screen of a new order from the web page's appPay (channel 4), as PayTest does. */
    private fun openPayScreen(): PayingActivity = runBlocking {
        SceneConfig.sessionStart = 0
        com.netease.epay.sdk.base.receiver.NetBroadCast.instance = null
        com.netease.epay.sdk.base.receiver.NetBroadCast.appContext = null
        LoginCredentials.ursIdFlow.value = "risky-${System.nanoTime()}@163.com"
        LoginCredentials.ursTokenFlow.value = "tk-risk"
        val user = requestFlow { initUser(hashMapOf()) }.first().data!!
        UserManager.saveUser(user.copy(loginToken = "login-token-risk"))
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1600)
        activity.navigateToRoute("Web?url=" + URLEncoder.encode("https://campus.example/vip.html", "UTF-8"))
        idle(1000)
        val container: WebViewContainer = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<DefaultWebFragment>().single().getWebViewContainer()!!
        val params = JSONObject().put("channelId", 4).put("goodsId", 1001).put("num", 1).put("orderTypeId", 1)
        val action = JSONObject().put("name", "appPay").put("params", params.toString()).put("callbackId", "cb-risk")
        assertTrue(container.nativeBridge.shouldIntercept(container.webView as NTESWebView, "transfer://common/" + JSONArray().put(action)))
        var started: Intent? = null
        waitUntil { started = started ?: shadowOf(activity).nextStartedActivity; started != null }
        val register = Robolectric.buildActivity(RegisterActivity::class.java, started).setup().get()
        var paying: Intent? = null
        waitUntil { paying = paying ?: shadowOf(register).nextStartedActivity ?: nextStarted(); paying != null }
        Robolectric.buildActivity(PayingActivity::class.java, paying).setup().get()
    }

    @Test
    fun aPayWithTheFlaggedCardIsBlockedTheSmsChallengeIsAnsweredAndThePayGoesOn() {
        val pay = openPayScreen()
        waitUntil { pay.supportFragmentManager.fragments.any { it is PaySelectorFragment } }
        val selector = pay.supportFragmentManager.fragments.filterIsInstance<PaySelectorFragment>().single()
        // the card the data file flags for risk (工商银行 …1234)
        selector.payWith(selector.payMethodAdapter.items.filterIsInstance<Card>().single { it.cardNoTail == "1234" })
        waitUntil { pay.supportFragmentManager.fragments.any { it is ShortPwdFragment } }
        val pwd = pay.supportFragmentManager.fragments.filterIsInstance<ShortPwdFragment>().single()
        val pad = pwd.pwdView.p.popupWindow.contentView as NumKeyboardLayout
        val sentBefore = riskSmsSent.size
        "135790".forEach { d -> pad.numberKeys.map { it as TextView }.first { it.text.toString() == d.toString() }.performClick() }
        // the server blocks the pay: the risk controller opens its page, which fetches the challenge (an SMS code)
        var riskIntent: Intent? = null
        waitUntil { riskIntent = riskIntent ?: shadowOf(pay).nextStartedActivity ?: nextStarted(); riskIntent != null }
        assertEquals(RiskActivity::class.java.name, riskIntent?.component?.className)
        assertNotEquals("支付失败，本次未扣款", ShadowToast.getTextOfLatestToast())
        val risk = Robolectric.buildActivity(RiskActivity::class.java, riskIntent).setup().get()
        waitUntil { risk.supportFragmentManager.fragments.any { it is RiskVerifyHost } }
        val host = risk.supportFragmentManager.fragments.filterIsInstance<RiskVerifyHost>().single()
        assertEquals("已发送至:139****5678", host.smsTip.text.toString())
        assertEquals(sentBefore + 1, riskSmsSent.size)
        // the code the server sent, typed and confirmed: the blocked pay is sent again with it and ends not paid
        host.codeInput.setText(riskSmsSent.last().second)
        host.confirmButton.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败，本次未扣款" }
        assertEquals("支付失败，本次未扣款", ShadowToast.getTextOfLatestToast())
        assertTrue(risk.isFinishing)
    }
}
