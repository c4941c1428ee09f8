/*
 * Tests the one-click bank list on the add-card number page. It uses the same start-then-build
 * pattern as AddCardTest, but opens the server session inside openTheCardNumberPage so that each
 * test chooses its own login and start. The view helpers flatten the window's view tree and read
 * its shown texts, and bankList forces a measure and layout so that ListView rows exist as
 * children to click. A bank row leads through BankDetailFragment to one of three ends: the bank's
 * web form, the bank's installed app, or a refusal. Web results come back through the WebView's JS
 * prompt and app results through BankSignState, and success is read from the controller result and
 * CardSignState.
 */
package com.netease.daxue.epay

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import addcard.AddCardBankLayout
import addcard.AddCardNumFragment
import addcard.BankDetailFragment
import addcard.BankSelectFragment
import android.widget.ListView
import app.config.BizTypes
import app.jsbridge.UpgradeHandler
import com.netease.epay.sdk.base.ui.OnlyMessageFragment
import app.controller.Controller
import app.controller.ControllerRegistry
import app.controller.ControllerResult
import com.netease.epay.sdk.base.ui.WebViewActivity
import com.netease.epay.sdk.base.ui.WebViewFragment
import com.netease.epay.sdk.base_card.ui.RealNameVerifyFragment
import com.netease.epay.sdk.card.R
import com.netease.epay.sdk.card.ui.AddCardActivity
import epayserver.BankSignState
import epayserver.CardSignState
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageInfo
import org.robolectric.RuntimeEnvironment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The one-click add-card banks of the card-number page (the "card" controller → AddCardActivity, as AddCardTest starts
 * it): the gate-signing banks of the SDK-server stand-in → a bank's card types → its sign form; the two-element check
 * first for an account without a real name.
 */
@RunWith(RobolectricTestRunner::class)
class BankListTest {

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitUntil(done: () -> Boolean) { repeat(300) { if (done()) return; Thread.sleep(50); idle(50) } }

    private lateinit var host: FragmentActivity
    private lateinit var page: AddCardActivity
    /**
     * Kept so a test can pause, stop, restart and resume the activity, as when the user leaves for
     * another app and comes back.
     */
    private lateinit var pageController: org.robolectric.android.controller.ActivityController<AddCardActivity>
    private lateinit var session: OwnServerSession

    /**
     * session is assigned only in openTheCardNumberPage, so every test calls that first.
     */
    @After
    fun stopServer() = session.close()

    /** Registers [login] with a stand-in of the test's own, adds a card ([start]: type 3) and waits for the card-number page. */
    private fun openTheCardNumberPage(login: String, start: () -> Unit = {
        ControllerRegistry.start("card", host, JSONObject().put("type", 3), object : Controller() {
            // The default start discards the flow's result, for tests that only inspect pages.
            override fun handle(r: ControllerResult) {}
        })
    }) {
        // The login decides which account the session registers; most tests pass a unique one
        // built from nanoTime.
        session = OwnServerSession(login, BizTypes.BIZ_ADD_CARD)
        host = session.host

        start()
        var addCard: Intent? = null
        waitUntil { addCard = addCard ?: shadowOf(host).nextStartedActivity; addCard != null }
        // Robolectric does not launch the started intent, so it is built and set up by hand, and
        // the controller is kept for lifecycle steps.
        pageController = Robolectric.buildActivity(AddCardActivity::class.java, addCard).setup()
        page = pageController.get()
        waitUntil {
            page.supportFragmentManager.fragments.filterIsInstance<AddCardNumFragment>().firstOrNull()
                ?.let { it.layoutCardNum?.visibility == View.VISIBLE } == true
        }
        // Runs whatever is still due on the main looper before tests read the page.
        idle()
    }

    /**
     * Depth-first, with each parent before its children; a view that is not a ViewGroup yields
     * only itself.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Keeps only non-empty texts of shown TextViews, which includes Buttons and EditTexts, in tree
     * order, so a row's first text is its first visible label.
     */
    private fun texts(v: View) = views(v).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }.filter { it.isNotEmpty() }

    /** The one-click bank list under the card number, laid out as the screen would. */
    private fun bankList(): AddCardBankLayout {
        // single() asserts there is exactly one bank list in the window.
        val list = views(page.window.decorView).filterIsInstance<AddCardBankLayout>().single()
        page.window.decorView.apply {
            // Measures and lays out the window exactly at 1080 by 4000 pixels. ListView only
            // creates its row children during layout, and the tall height lets every row fit so
            // none is left uncreated.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
        }
        return list
    }

    /** The row of the bank named [name] in the one-click list. */
    private fun bankRow(name: String): View {
        val list = bankList().listView
        // single fails if no row, or more than one row, shows the name.
        return (0 until list.childCount).map { list.getChildAt(it) }.single { name in texts(it) }
    }

    /**
     * The reified F lets the type filter work at runtime; only a resumed fragment counts, so one
     * left on the back stack is skipped.
     */
    private inline fun <reified F> shown(): F? = page.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull { (it as androidx.fragment.app.Fragment).isResumed }

    @Test
    fun aBankOfTheListOpensItsCardTypesAndTheChosenTypeOpensTheBanksSignFormWhoseResultEndsTheCardFlow() {
        var result: ControllerResult? = null
        openTheCardNumberPage("banks-${System.nanoTime()}@163.com") {
            ControllerRegistry.start("card", host, JSONObject().put("type", 3), object : Controller() {
                override fun handle(r: ControllerResult) { result = r }
            })
        }
        // the gate-signing banks: the "card" bank that signs through its page, then the stand-in's own ones, four of them
        val list = bankList().listView
        // The first shown text of each row is the bank's name, and the rows follow the server's
        // order.
        assertEquals(listOf("招商银行", "中国银行", "建设银行", "农业银行"), (0 until list.childCount).map { texts(list.getChildAt(it)).first() })
        bankRow("中国银行").performClick()
        var detail: BankDetailFragment? = null
        // shown() infers BankDetailFragment from the type of detail.
        waitUntil { detail = shown(); detail != null }
        // the bank's card types, the debit card chosen first
        val types = detail!!.bankChooseLayout
        // Each card type option shows the bank's name and then the type's label, so the texts
        // alternate between name and type.
        assertEquals(listOf("中国银行", "储蓄卡", "中国银行", "信用卡"), texts(types))
        assertEquals("debit", detail!!.presenter.cardInfo.cardType)
        // Each type option carries its BankCardInfo2 as its view tag; the option whose cardType is
        // "credit" is tapped.
        views(types).single { it.tag is bankinfo.BankCardInfo2 && (it.tag as bankinfo.BankCardInfo2).cardType == "credit" }.performClick()
        assertEquals("credit", detail!!.presenter.cardInfo.cardType)
        assertEquals("《中国银行快捷支付服务协议》", detail!!.agreementText.agreementList.first().agreementTitle)
        page.findViewById<CheckBox>(R.id.cb_addcard_agree_pact)!!.isChecked = true
        page.findViewById<Button>(R.id.btn_next)!!.performClick()
        // the bank's sign form (query_bank_form.htm) opens in the SDK's web page, posted there
        var web: Intent? = null
        waitUntil { web = web ?: shadowOf(page).nextStartedActivity; web != null }
        assertEquals(WebViewActivity::class.java.name, web!!.component?.className)
        assertEquals("中国银行", web!!.getStringExtra("titleName"))
        assertEquals("https://help.example/quickpay/bank?bankId=BOC", web!!.getStringExtra("helpAddress"))
        val form = web!!.getStringExtra("postFormData")!!
        // The extra holds HTML for a posted form; the checks look for the bank's sign action, its
        // bankId value and the supported card types joined by a comma.
        assertTrue(form, form.contains("action=\"https://bank.example/quickpay/sign\"") && form.contains("value=\"BOC\"") &&
            form.contains("value=\"debit,credit\""))
        // the bank's page answers through the SDK's bridge (its prompt) with the signed card: it is answered, the
        // add-card pages close and the new card goes back to the card flow's caller
        val formPage = Robolectric.buildActivity(WebViewActivity::class.java, web).setup().get()
        // The WebView inside the form page's WebViewFragment; its shadow holds the chrome client
        // the SDK installed.
        val bankPage = formPage.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().single().webView
        // onJsPrompt returns true when the client takes the prompt as a bridge call. The JSON
        // names the command, a callbackId and the result payload with its code and quickPayId.
        assertTrue(shadowOf(bankPage).webChromeClient.onJsPrompt(bankPage, "https://bank.example/quickpay/sign",
            """{"command":"oneKeyAddCardResult","callbackId":"3","msg":{"resultCode":"000000","quickPayId":"QP-BOC-1"}}""", "", null))
        waitUntil { result != null }
        // A short idle lets the bridge's answer be evaluated after the result has arrived.
        idle(100)
        // The answer goes back through callJS with the same callbackId, "3", that the prompt
        // carried.
        assertTrue(shadowOf(bankPage).lastEvaluatedJavascript.startsWith("javascript:window.EPNB.callJS('3',"))
        // Both the add-card page and the form page finish.
        assertTrue(page.isFinishing && formPage.isFinishing)
        assertEquals(result?.msg, "000000", result?.code)
        assertEquals("QP-BOC-1", result!!.otherParams.getString("quickPayId"))
    }

    @Test
    fun withTheBanksAppInstalledTheAppSignsTheCardAndItGoesBackToTheCaller() {
        // the bank's app is installed and takes its scheme
        val apps = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Registers the bank's package with the package manager's shadow.
        apps.installPackage(PackageInfo().apply { packageName = "cmb.pb" })
        val bankActivity = ComponentName("cmb.pb", "cmb.pb.SignActivity")
        apps.addActivityIfNotPresent(bankActivity)
        // An ACTION_VIEW filter with the DEFAULT category and the bankapp scheme makes a view
        // intent for such a URI resolve to the bank's activity.
        apps.addIntentFilterForActivity(bankActivity, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("bankapp")
        })
        var result: ControllerResult? = null
        openTheCardNumberPage("banks-${System.nanoTime()}@163.com") {
            ControllerRegistry.start("card", host, JSONObject().put("type", 3), object : Controller() {
                override fun handle(r: ControllerResult) { result = r }
            })
        }
        bankRow("招商银行").performClick()
        waitUntil { shown<BankDetailFragment>() != null }
        page.findViewById<CheckBox>(R.id.cb_addcard_agree_pact)!!.isChecked = true
        page.findViewById<Button>(R.id.btn_next)!!.performClick()
        var bankApp: Intent? = null
        waitUntil { bankApp = bankApp ?: shadowOf(page).nextStartedActivity; bankApp != null }
        // The started intent is a bankapp URI that carries the bankId and a token as query
        // parameters.
        assertEquals("bankapp", bankApp!!.data?.scheme)
        assertEquals("CMB", bankApp!!.data?.getQueryParameter("bankId"))
        // the user signs in the bank's app; the page waits behind it, then asks for the result on coming back
        pageController.pause().stop()
        // 1.6 seconds of looper time pass while the page is in the background.
        idle(1600)
        // Marks the sign under the intent's token as confirmed. This must come before resuming,
        // because the page asks for the result when it returns.
        BankSignState.confirm(bankApp!!.data!!.getQueryParameter("token")!!)
        // Restarting and resuming brings the page back, which starts the result query.
        pageController.restart().resume()
        waitUntil { result != null }
        assertEquals(result?.msg, "000000", result?.code)
        val quickPayId = result!!.otherParams.getString("quickPayId")
        // The new card must be recorded under the returned quickPayId with bankId "CMB".
        assertTrue(CardSignState.addedCards.values.flatten().any { it.get("bankQuickPayId").asString == quickPayId && it.get("bankId").asString == "CMB" })
    }

    @Test
    fun theMoreBanksRowListsEveryBankAndOpensThePickedOne() {
        openTheCardNumberPage("banks-${System.nanoTime()}@163.com")
        // moreBanksLayout is the row below the one-click banks, and it must be visible.
        val more = bankList().moreBanksLayout
        assertTrue(more.isShown)
        more.performClick()
        var all: BankSelectFragment? = null
        waitUntil { all = shown(); all != null }
        val list = all!!.requireView().findViewById<ListView>(com.netease.epay.sdk.base.R.id.lv_banks)!!
        // Laid out again because the bank-select fragment's list was added after the last layout
        // and has no row children until it is laid out.
        page.window.decorView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
        }
        // Rows with no shown text are left out, so only bank rows remain.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filter { texts(it).isNotEmpty() }
        assertEquals(listOf("招商银行", "中国银行", "建设银行", "农业银行", "交通银行"), rows.map { texts(it).first() })
        // The last row is the one bank that is absent from the one-click list.
        rows.last().performClick()
        var detail: BankDetailFragment? = null
        waitUntil { detail = shown(); detail != null }
        // That bank offers only a debit card.
        assertEquals(listOf("交通银行", "储蓄卡"), texts(detail!!.bankChooseLayout))
    }

    @Test
    fun aBankUnderMaintenanceCannotBePickedAndTheFormWaitsForTheAgreement() {
        openTheCardNumberPage("banks-${System.nanoTime()}@163.com")
        val maintained = bankRow("建设银行")
        // The maintenance label is one of the row's shown texts.
        assertTrue(texts(maintained).contains("维护中"))
        maintained.performClick()
        idle()
        // The tap on the bank under maintenance opened no detail page.
        assertEquals(null, shown<BankDetailFragment>())
        bankRow("招商银行").performClick()
        var detail: BankDetailFragment? = null
        waitUntil { detail = shown(); detail != null }
        val agree = page.findViewById<CheckBox>(R.id.cb_addcard_agree_pact)!!
        val next = page.findViewById<Button>(R.id.btn_next)!!
        // the next button follows the agreement box; a click on the unticked page asks for the agreement
        assertEquals(false, agree.isChecked)
        assertEquals(false, next.isEnabled)
        // The fragment's click handler is called directly with the disabled button, standing in
        // for a tap on it.
        detail!!.onClick(next)
        assertEquals("请阅读并同意服务协议", ShadowToast.getTextOfLatestToast())
        idle(200)
        // After 200 ms no activity has started, so no form opens without the agreement.
        assertEquals(null, shadowOf(page).nextStartedActivity)
        agree.isChecked = true
        assertEquals(true, next.isEnabled)
        next.performClick()
        var web: Intent? = null
        waitUntil { web = web ?: shadowOf(page).nextStartedActivity; web != null }
        // The posted form is for the bank that was picked, whose bankId is "CMB".
        assertTrue(web!!.getStringExtra("postFormData")!!.contains("value=\"CMB\""))
    }

    @Test
    fun anUpgradeThroughABankThatSignsButDoesNotUpgradeAsksFirstThenOpensItsForm() {
        // the page's "upgrade" bridge call starts the card controller for an upgrade (type 4)
        openTheCardNumberPage("banks-${System.nanoTime()}@163.com") { UpgradeHandler().handle(host, "upgrade", null) { } }
        bankRow("中国银行").performClick()
        waitUntil { shown<BankDetailFragment>() != null }
        page.findViewById<CheckBox>(R.id.cb_addcard_agree_pact)!!.isChecked = true
        page.findViewById<Button>(R.id.btn_next)!!.performClick()
        // the bank doesn't upgrade (judge_bank_allow_Upgrade.htm): the reason first, no form yet
        var refusal: OnlyMessageFragment? = null
        waitUntil { refusal = shown(); refusal != null }
        assertEquals("中国银行暂不支持升级，请更换银行卡", refusal!!.arguments?.getString("MSG"))
        // No form has started while the refusal is shown.
        assertEquals(null, shadowOf(page).nextStartedActivity)
        // it still signs a plain card: confirming goes on to its form
        refusal!!.requireView().findViewById<Button>(com.netease.epay.sdk.base.R.id.btn_confirm)!!.performClick()
        var web: Intent? = null
        waitUntil { web = web ?: shadowOf(page).nextStartedActivity; web != null }
        assertEquals(WebViewActivity::class.java.name, web!!.component?.className)
        assertTrue(web!!.getStringExtra("postFormData")!!.contains("value=\"BOC\""))
    }

    @Test
    fun anAccountWithoutARealNamePassesTheTwoElementCheckBeforeTheBank() {
        // A fixed login whose account has no real name, so the two-element check comes before the
        // bank.
        openTheCardNumberPage("noname@163.com")
        bankRow("招商银行").performClick()
        var check: RealNameVerifyFragment? = null
        waitUntil { check = shown(); check != null }
        val name = page.findViewById<EditText>(com.netease.epay.sdk.base_card.R.id.etName)!!
        val id = page.findViewById<EditText>(com.netease.epay.sdk.base_card.R.id.etIdentity)!!
        val next = page.findViewById<Button>(com.netease.epay.sdk.base_card.R.id.btnNext)!!
        // a name without the ID number is refused on the page; a wrong pair by the server
        name.setText("张三")
        // The page itself checks for a missing ID number before anything is sent to the server.
        next.performClick()
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast())
        id.setText("110101199001019999")
        next.performClick()
        // The server's refusal arrives asynchronously, so the test polls for its toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "姓名或身份证号码不正确，请重新输入" }
        assertEquals("姓名或身份证号码不正确，请重新输入", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shown<BankDetailFragment>())
        // the account's own pair goes on to the bank's card types
        id.setText("110101199001011234")
        next.performClick()
        var detail: BankDetailFragment? = null
        waitUntil { detail = shown(); detail != null }
        // Passing the check goes straight on to the bank's card types, and this bank has only a
        // debit card.
        assertEquals(listOf("招商银行", "储蓄卡"), texts(detail!!.bankChooseLayout))
    }
}
