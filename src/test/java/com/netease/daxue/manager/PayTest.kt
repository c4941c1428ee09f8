package com.netease.daxue.manager

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.LoginCredentials
import com.netease.daxue.MainActivity
import com.netease.daxue.ScreenReader
import com.netease.daxue.epay.EpaySession
import com.netease.daxue.epay.PayDriver
import com.netease.daxue.manager.web.fragment.DefaultWebFragment
import com.netease.daxue.model.UserModel
import com.netease.epay.sdk.base.core.SdkConfig
import com.netease.epay.sdk.register.RegisterActivity
import com.netease.epay.sdk.pay.ui.PayingActivity
import app.pay.PaySelectorFragment
import app.pay.ShortPwdFragment
import devicedata.DeviceInfo
import devicedata.SceneConfig
import com.netease.daxue.network.requestFlow
import com.netease.sdk.view.NTESWebView
import com.netease.sdk.view.WebViewContainer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder
import java.time.Duration

/** A web page's appPay (through the container's bridge dispatch) → app-server order → pay SDKs → the page's callback. */
@RunWith(RobolectricTestRunner::class)
class PayTest {

    private lateinit var activity: MainActivity
    private lateinit var container: WebViewContainer

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits up to 15 s of real time (the order request runs on OkHttp's threads). */
    private fun waitUntil(done: () -> Boolean) { repeat(300) { if (done()) return; Thread.sleep(50); idle(50) } }

    @Before
    fun openPageLoggedIn() = runBlocking {
        // each test is a new pay: outside the SDK's 6 s anti-repeat window of the previous one
        SceneConfig.sessionStart = 0
        // the prepaid cards start chosen (the SDK keeps the choice statically)
        app.payment.model.PrecardState.selected = true
        // the SDK keeps its connectivity receiver statically, registered on an earlier test's application
        com.netease.epay.sdk.base.receiver.NetBroadCast.instance = null
        com.netease.epay.sdk.base.receiver.NetBroadCast.appContext = null
        // a phone login (as the login page leaves it): the app refreshes only a user with a phone
        LoginCredentials.ursIdFlow.value = "139" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
        LoginCredentials.ursTokenFlow.value = "tk-pay"
        UserManager.saveLoginType("phone")
        UserManager.saveUser(requestFlow { initUser(hashMapOf("loginType" to "phone")) }.first().data!!)
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1600)
        // the My tab refreshes the user from the app server, which replaces the stored one
        val before = UserManager.getUser()
        ScreenReader.click("我的")
        waitUntil { UserManager.getUser() !== before }
        activity.navigateToRoute("Web?url=" + URLEncoder.encode("https://campus.example/vip.html", "UTF-8"))
        idle(1000)
        val web = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<DefaultWebFragment>().single()
        container = web.getWebViewContainer()!!
    }

    @After
    fun logout() {
        LoginCredentials.ursIdFlow.value = ""
        LoginCredentials.ursTokenFlow.value = ""
    }

    /** The page's call as the bridge delivers it: transfer://common/[{name, params, callbackId}]. */
    private fun appPay(channelId: Int, callbackId: String, goodsId: Long = 1001) {
        val params = JSONObject().put("channelId", channelId).put("goodsId", goodsId).put("num", 1).put("orderTypeId", 1)
        val action = JSONObject().put("name", "appPay").put("params", params.toString()).put("callbackId", callbackId)
        assertTrue(container.nativeBridge.shouldIntercept(container.webView as NTESWebView, "transfer://common/" + JSONArray().put(action)))
    }

    private fun lastScript(): String? = shadowOf(container.webView as NTESWebView).lastEvaluatedJavascript

    private fun orders(): Int = runBlocking {
        requestFlow { getMessagePage(0, 50) }.first().data.orEmpty().count { it.msgTitle == "订单已创建" }
    }

    @Test
    fun secondAppPayWithin300msIsIgnoredTheSdkOpensWithTheOrderAndRegistersWithItsServer() {
        val before = DeviceInfo.getCustomerDataBus().orderId
        appPay(4, "cb-1")
        appPay(4, "cb-2")
        var started: Intent? = null
        waitUntil { started = started ?: shadowOf(activity).nextStartedActivity; started != null }
        // the payment SDK starts with the order the app server made
        assertEquals(RegisterActivity::class.java.name, started?.component?.className)
        val bus = DeviceInfo.getCustomerDataBus()
        assertTrue(bus.orderId, bus.orderId != before && bus.orderId.matches(Regex("T.+-\\d+")))
        assertEquals("tk-pay", bus.userCredentials.outerAccountId)
        // its start page registers with the SDK's server (the stand-in), which opens a session for the app's login
        Robolectric.buildActivity(RegisterActivity::class.java, started).setup()
        waitUntil { DeviceInfo.getCustomerDataBus().sessionId?.isNotEmpty() == true }
        assertTrue(bus.sessionId.orEmpty(), bus.sessionId.orEmpty().matches(Regex("[0-9a-f]{32}")))
        assertEquals(1, orders())
    }

    @Test
    fun theServersRefusalReachesThePage() {
        appPay(4, "cb-3", goodsId = 999)
        waitUntil { lastScript()?.contains("cb-3") == true }
        assertTrue(lastScript(), lastScript()!!.contains("\"errorDesc\":\"商品不存在\""))
        assertEquals(0, orders())
    }

    /** The next activity any page started (the SDK starts its pages from its own ones). */
    private fun nextStarted(): Intent? = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity

    /** appPay on channel 4 → the SDK's start page → its pay screen, up to the pay-method list of the order. */
    private fun payMethods(callbackId: String): Pair<PayingActivity, PaySelectorFragment> {
        appPay(4, callbackId)
        var started: Intent? = null
        waitUntil { started = started ?: shadowOf(activity).nextStartedActivity; started != null }
        val register = Robolectric.buildActivity(RegisterActivity::class.java, started).setup().get()
        var paying: Intent? = null
        waitUntil { paying = paying ?: shadowOf(register).nextStartedActivity ?: nextStarted(); paying != null }
        assertEquals(PayingActivity::class.java.name, paying?.component?.className)
        val pay = Robolectric.buildActivity(PayingActivity::class.java, paying).setup().get()
        waitUntil { pay.supportFragmentManager.fragments.any { it is PaySelectorFragment } }
        return pay to pay.supportFragmentManager.fragments.filterIsInstance<PaySelectorFragment>().single()
    }

    private inline fun <reified F : Fragment> shown(pay: androidx.fragment.app.FragmentActivity): F {
        waitUntil { pay.supportFragmentManager.fragments.any { it is F } }
        return pay.supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    /** Whether [v] shows whole in its window, above the password page's numpad at the window's bottom. */
    private fun aboveThePad(pwd: ShortPwdFragment, v: android.view.View): Boolean {
        val r = android.graphics.Rect()
        val pad = pwd.pwdView.keyboardPopup.popupWindow.contentView.rootView
        return v.isShown && v.getGlobalVisibleRect(r) && r.height() == v.height && r.bottom <= v.rootView.height - pad.height
    }

    /** The not-paid answer: the pay-failure page with the card; closing it hands the failure to the page's callback. */
    private fun notPaidReachesThePage(pay: PayingActivity, card: String, callbackId: String) {
        val fail = shown<app.pay.PayFailDialogFragment>(pay)
        assertEquals(card, fail.requireView().findViewById<android.widget.TextView>(com.netease.epay.sdk.pay.R.id.tv_bank)!!.text.toString())
        fail.requireView().findViewById<android.view.View>(com.netease.epay.sdk.pay.R.id.tv_finish)!!.performClick()
        waitUntil { lastScript()?.contains(callbackId) == true }
        assertTrue(lastScript(), lastScript()!!.contains("\"responseId\":\"$callbackId\"") && lastScript()!!.contains("\"errorMsg\":\"error\""))
    }

    @Test
    fun channel4OpensThePayScreenWithTheOrderAndAFailedPasswordPayReachesThePage() {
        val (pay, _) = payMethods("cb-4")
        PayDriver.choose(pay, "招商银行(8888)")
        val pwd = shown<ShortPwdFragment>(pay)
        // the password box and the chosen card show whole on the page, above the numpad
        val chosen = pwd.requireView().findViewById<android.widget.TextView>(com.netease.epay.sdk.pay.R.id.tv_paymethod)!!
        assertEquals("招商银行(8888)", chosen.text.toString())
        assertTrue(aboveThePad(pwd, pwd.pwdView) && aboveThePad(pwd, chosen))
        // the 6 digits typed on the SDK's numpad
        EpaySession.type(pwd.pwdView, "135790")
        notPaidReachesThePage(pay, "招商银行 尾号8888", "cb-4")
    }

    @Test
    fun aPayBySmsCodeEndsNotPaid() {
        val (pay, _) = payMethods("cb-5")
        // the card whose bank sends the pay code
        PayDriver.choose(pay, "工商银行")
        val sms = shown<app.pay.PaySmsFragment>(pay)
        // "收不到验证码？" under the input opens the help on a bank's code; its button closes it
        sms.requireView().findViewById<android.view.View>(com.netease.epay.sdk.pay.R.id.tv_receiving_sms_error)!!.performClick()
        val help = shown<com.netease.epay.sdk.base.ui.NoSmsFragment>(pay)
        help.requireView().findViewById<android.view.View>(com.netease.epay.sdk.base.R.id.btn_nosms_confirm_c)!!.performClick()
        waitUntil { pay.supportFragmentManager.fragments.none { it is com.netease.epay.sdk.base.ui.NoSmsFragment } }
        sms.sendSmsButton.performClick()
        waitUntil { sms.presenter3.chargeId != null }
        // the code as the phone gets it (the stand-in runs on the test JVM's class loader, outside Robolectric's)
        val sent = ClassLoader.getSystemClassLoader().loadClass("epayserver.WebRoutesKt").getMethod("sentPayCode", String::class.java)
        sms.smsInput.setText(sent.invoke(null, sms.presenter3.chargeId) as String)
        sms.requireView().findViewById<android.view.View>(com.netease.epay.sdk.pay.R.id.btn_done)!!.performClick()
        notPaidReachesThePage(pay, "工商银行 尾号1234", "cb-5")
    }

    @Test
    fun theEbankBranchHandsTheOrderToTheBanksPage() {
        val (pay, selector) = payMethods("cb-6")
        // the online bank of the order's pay-method list
        PayDriver.tapRow(selector.otherListView, "农业银行")
        var started: Intent? = null
        waitUntil { started = started ?: shadowOf(pay).nextStartedActivity ?: nextStarted(); started != null }
        assertEquals(com.netease.epay.sdk.pay.ui.H5OnLineBankPayActivity::class.java.name, started?.component?.className)
        // the online-bank page asks the SDK's server for the bank's page and opens it with the order
        val bank = Robolectric.buildActivity(com.netease.epay.sdk.pay.ui.H5OnLineBankPayActivity::class.java, started).setup().get()
        val page = shown<app.pay.WebViewFragment2>(bank)
        val url = shadowOf(page.webView).lastLoadedUrl
        val orderId = DeviceInfo.getCustomerDataBus().orderId
        assertTrue(url, url.startsWith("https://ebank.bank.example/abc/pay?orderId=" + URLEncoder.encode(orderId, "UTF-8") + "&amount="))
    }

    @Test
    fun withoutTheBankListPageTheUsableOnlineBanksStillShow() {
        // the SDK's server answers with no page of more online banks (it runs on the test JVM's class loader)
        val server = ClassLoader.getSystemClassLoader().loadClass("epayserver.EpayServer")
        val data = server.getDeclaredField("data").apply { isAccessible = true }
            .get(server.getDeclaredField("running").apply { isAccessible = true }.get(null))
        val web = data.javaClass.getMethod("getAsJsonObject", String::class.java).invoke(data, "web")
        val setUrl = web.javaClass.getMethod("addProperty", String::class.java, String::class.java)
        val url = web.javaClass.getMethod("get", String::class.java).invoke(web, "ebankListUrl").let { it.javaClass.getMethod("getAsString").invoke(it) }
        setUrl.invoke(web, "ebankListUrl", "")
        try {
            val (_, selector) = payMethods("cb-12")
            val shown = ScreenReader.texts(selector.otherListView)
            assertTrue(shown.toString(), shown.any { "农业银行" in it } && shown.any { "建设银行" in it })
        } finally {
            setUrl.invoke(web, "ebankListUrl", url)
        }
    }

    /** The password page that took [old]'s place on the pay screen; returns it with the amount it shows. */
    private fun nextPwdPage(pay: PayingActivity, old: ShortPwdFragment): Pair<ShortPwdFragment, String> {
        waitUntil { pay.supportFragmentManager.fragments.any { it is ShortPwdFragment && it !== old && it.view?.isShown == true } }
        val amount = ScreenReader.roots().mapNotNull { it.findViewById<android.widget.TextView>(com.netease.epay.sdk.pay.R.id.tv_paymethod_order_amount) }.single { it.isShown }
        return shown<ShortPwdFragment>(pay) to amount.text.toString()
    }

    @Test
    fun aBankPaidInItsAppGetsItsLinkFromTheServerAndTheOrderIsCheckedOnReturn() {
        val (pay, selector) = payMethods("cb-11")
        // the bank's app is on the phone and opens its links
        val bankApp = android.content.ComponentName("com.ccb.ebank", "com.ccb.ebank.PayActivity")
        shadowOf(pay.packageManager).addActivityIfNotPresent(bankApp)
        shadowOf(pay.packageManager).addIntentFilterForActivity(bankApp,
            android.content.IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("ccbebank") })
        // the online bank paid in its app (pay type 3): the SDK asks its server for the app's link while loading
        PayDriver.tapRow(selector.otherListView, "建设银行")
        var started: Intent? = null
        waitUntil { started = started ?: shadowOf(pay).nextStartedActivity; started != null }
        val orderId = DeviceInfo.getCustomerDataBus().orderId
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        assertTrue(started!!.dataString, started!!.dataString!!.startsWith("ccbebank://pay?orderId=" + URLEncoder.encode(orderId, "UTF-8") + "&amount="))
        waitUntil { pay.supportFragmentManager.fragments.none { it.tag == "netLoading" } }
        assertTrue(pay.supportFragmentManager.fragments.none { it.tag == "netLoading" })
        // back from the bank's app the SDK checks the order: never paid here, so the pay screen stays for another method
        idle(1600)
        repeat(20) { Thread.sleep(50); idle(50) }
        assertTrue(pay.supportFragmentManager.fragments.any { it is PaySelectorFragment })
        assertTrue(lastScript(), lastScript()?.contains("cb-11") != true)
    }

    /** Pays with the first card on its 6-digit password; returns the amount the not-paid answer shows. */
    private fun payWithPassword(pay: PayingActivity, pwd: ShortPwdFragment): String {
        EpaySession.type(pwd.pwdView, "135790")
        val fail = shown<app.pay.PayFailDialogFragment>(pay)
        return fail.requireView().findViewById<android.widget.TextView>(com.netease.epay.sdk.pay.R.id.tv_pay_discount)!!.text.toString()
    }

    @Test
    fun theH5PayPagesPayResultEndsThePayWithItsResultOnThePage() {
        payMethods("cb-7")
        // the SDK's H5 pay page, opened in this pay
        val h5 = Robolectric.buildActivity(com.netease.epay.sdk.pay.ui.WebActivity::class.java,
            Intent(activity, com.netease.epay.sdk.pay.ui.WebActivity::class.java).putExtra("WebActivity_h5PostUrl", "https://pay.example/h5pay")).setup().get()
        val web = shown<app.pay.WebViewFragment2>(h5).webView
        // the page's call through the SDK's JS bridge (prompt)
        val call = """{"command":"payResult","callbackId":"9","msg":{"code":1001,"message":"银行卡余额不足"}}"""
        assertTrue(shadowOf(web).webChromeClient.onJsPrompt(web, "https://pay.example/h5pay", call, "", null))
        assertTrue(shadowOf(web).lastEvaluatedJavascript, shadowOf(web).lastEvaluatedJavascript.startsWith("javascript:window.EPNB.callJS('9',"))
        // the pay controller ends the pay with the page's result, which reaches the app's page
        waitUntil { lastScript()?.contains("cb-7") == true }
        assertTrue(lastScript(), lastScript()!!.contains("\"responseId\":\"cb-7\"") && lastScript()!!.contains("1001") && lastScript()!!.contains("银行卡余额不足"))
    }

    @Test
    fun aCouponChosenFromThePayScreenComesOffThePay() {
        val (pay, _) = payMethods("cb-8")
        PayDriver.choose(pay, "招商银行(8888)")
        val pwd = shown<ShortPwdFragment>(pay)
        pwd.requireView().findViewById<android.view.View>(com.netease.epay.sdk.pay.R.id.tvDiscountDetail)!!.performClick()
        val coupons = shown<app.pay.DiscountDetailFragment>(pay)
        // the order's (368.00) vouchers as the server offers them: the one for orders from 100.00 usable, from 500.00 not
        assertEquals(listOf("满100减10" to true, "满500减50" to false), coupons.discountAdapter.groups.map { it.name to it.isUseable })
        val list = coupons.listView
        list.getChildAt(PayDriver.row(list, "满100减10")).findViewById<android.view.View>(com.netease.epay.sdk.base_pay.R.id.rlContent)!!.performClick()
        // the pay's amount as the server reckons it: 368.00 less the voucher's 10.00 and the prepaid cards' 30.00
        val (page, amount) = nextPwdPage(pay, pwd)
        assertEquals("¥ 328.00", amount)
        assertEquals("¥328.00", payWithPassword(pay, page))
    }

    @Test
    fun thePrepaidCardsPayPartOfTheOrderUntilThePayerTurnsThemOff() {
        val (pay, _) = payMethods("cb-10")
        PayDriver.choose(pay, "招商银行(8888)")
        val pwd = shown<ShortPwdFragment>(pay)
        val screen = pwd.requireView()
        // the account's bound prepaid card (30.00) pays part of the order's 368.00
        assertEquals("-¥30.00", screen.findViewById<android.widget.TextView>(com.netease.epay.sdk.pay.R.id.tvPrepayAmount)!!.text.toString())
        assertEquals("¥ 338.00", screen.findViewById<android.widget.TextView>(com.netease.epay.sdk.pay.R.id.tv_paymethod_order_amount)!!.text.toString())
        screen.findViewById<android.view.View>(com.netease.epay.sdk.pay.R.id.tvPrepayDetail)!!.performClick()
        val prepay = shown<app.pay.PrepayFragment>(pay)
        // the bound card, then (after a divider) the expired one with its reason
        val cards = prepay.prePayCardAdapter
        assertEquals(listOf("PC0001", null, "PC0002"), (0 until cards.count).map { if (cards.getItemViewType(it) == 1) null else (cards.getItem(it) as com.netease.epay.sdk.base.model.PrePayCard).precardId })
        prepay.requireView().findViewById<android.view.View>(com.netease.epay.sdk.pay.R.id.ll_prepay_choose)!!.performClick()
        assertEquals("-¥0.00", prepay.tv_prepay_discount.text.toString())
        // turned off, the pay is the whole order
        prepay.requireView().findViewById<com.netease.epay.sdk.base.view.FragmentTitleBar>(com.netease.epay.sdk.pay.R.id.ftb)!!.back.performClick()
        val (page, amount) = nextPwdPage(pay, pwd)
        assertEquals("¥ 368.00", amount)
        assertEquals("¥368.00", payWithPassword(pay, page))
    }
}
