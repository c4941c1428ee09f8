package com.netease.daxue.epay

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import addcard.AddCardInfoFragment
import addcard.AddCardNumFragment
import addcard.AddCardSmsFragment
import android.widget.CheckBox
import epayserver.CardSignState
import app.jsbridge.UpgradeHandler
import com.netease.epay.sdk.base.ui.OnlyMessageFragment
import hybrid.bridge.HybridResponse
import org.junit.After
import org.junit.Assert.assertTrue
import app.config.BizTypes
import app.controller.Controller
import app.controller.ControllerRegistry
import app.controller.ControllerResult
import com.netease.epay.sdk.base.view.TipsView
import com.netease.epay.sdk.card.R
import com.netease.epay.sdk.card.ui.AddCardActivity
import com.netease.epay.sdk.core.Epay
import com.netease.epay.sdk.face.controller.BankScanController
import com.netease.epay.sdk.face.ui.BankCardResultActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.PayResult
import java.time.Duration

/**
 * The SDK set up for adding a card (Epay.prepareLoading, BIZ_ADD_CARD, registered with the SDK-server stand-in), then
 * the "card" controller started as its callers start it → AddCardActivity → the card-number page.
 */
@RunWith(RobolectricTestRunner::class)
class AddCardTest {

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitUntil(done: () -> Boolean) { repeat(300) { if (done()) return; Thread.sleep(50); idle(50) } }

    private lateinit var host: FragmentActivity
    private lateinit var page: AddCardActivity
    private lateinit var numPage: AddCardNumFragment
    private var result: ControllerResult? = null
    private lateinit var session: OwnServerSession

    @After
    fun stopServer() = session.close()

    @Before
    fun registerWithTheSdkServer() {
        // a stand-in of this test's own, whose sent codes the test reads as the user's phone would
        session = OwnServerSession("card-${System.nanoTime()}@163.com", BizTypes.BIZ_ADD_CARD)
        host = session.host
    }

    /** Starts the card controller as [start] does, then waits for the card-number page. */
    private fun openTheCardNumberPage(start: () -> Unit) {
        start()
        var addCard: Intent? = null
        waitUntil { addCard = addCard ?: shadowOf(host).nextStartedActivity; addCard != null }
        assertEquals(AddCardActivity::class.java.name, addCard?.component?.className)
        page = Robolectric.buildActivity(AddCardActivity::class.java, addCard).setup().get()
        // the account has its short password (get_account_info), so the card-number page follows; it shows once the
        // banks (query_bank_info) and the gate-signing banks are in
        waitUntil {
            page.supportFragmentManager.fragments.filterIsInstance<AddCardNumFragment>().firstOrNull()
                ?.let { it.layoutCardNum?.visibility == View.VISIBLE } == true
        }
        numPage = page.supportFragmentManager.fragments.filterIsInstance<AddCardNumFragment>().single()
    }

    /** Adds a card (type 3), as the SDK's add-card callers start the controller. */
    private fun addACard() = openTheCardNumberPage {
        ControllerRegistry.start("card", host, JSONObject().put("type", 3), object : Controller() {
            override fun handle(r: ControllerResult) { result = r }
        })
    }

    private fun enterAndGoOn(cardNo: String) {
        numPage.inputCardNum.setContent(cardNo)
        val next = page.findViewById<Button>(R.id.btn_addcardnum_next_c)!!
        assertEquals(true, next.isEnabled)
        next.performClick()
        idle()
    }

    /** Adds a CMB debit card up to the bank's SMS step; returns the page and the code the server sent. */
    private fun reachTheSmsStep(): Pair<AddCardSmsFragment, com.google.gson.JsonObject> {
        addACard()
        assertEquals("支持：招商银行、工商银行", page.findViewById<TextView>(R.id.tv_support_bank_infos)!!.text.toString())
        enterAndGoOn("6225880012345678")
        // the card-info page, for the bank the number's prefix tells (its gate's fields once it answered)
        var info: AddCardInfoFragment? = null
        waitUntil { info = page.supportFragmentManager.fragments.filterIsInstance<AddCardInfoFragment>().firstOrNull(); info?.isResumed == true }
        waitUntil { info!!.inputLayout.itemLayouts.containsKey(3) }
        assertEquals("CMB", info!!.presenter.bankId)
        assertEquals("debit", info!!.inputLayout.getItemContent(3))
        // the mobile last used, offered above the field: "use" puts it in and closes the offer
        waitUntil { info!!.maskView?.isShown == true }
        info!!.maskView!!.findViewById<View>(R.id.tvUse)!!.performClick()
        assertEquals("13912345678", info!!.phoneInput.content)
        assertEquals(View.GONE, info!!.maskView!!.visibility)
        page.findViewById<CheckBox>(R.id.cb_addcard_agree_pact)!!.isChecked = true
        page.findViewById<Button>(R.id.btn_next)!!.performClick()
        // the bank's SMS step: the server sent a code for the card to the mobile
        var sms: AddCardSmsFragment? = null
        waitUntil { sms = page.supportFragmentManager.fragments.filterIsInstance<AddCardSmsFragment>().firstOrNull(); sms?.isResumed == true }
        val sent = CardSignState.sentSignCodes[sms!!.presenter.quickPayId]!!
        assertEquals("13912345678", sent.get("mobilePhone").asString)
        return sms!! to sent
    }

    @Test
    fun theSupportedBanksUnderTheCardNumberOpenTheirList() {
        addACard()
        val support = page.findViewById<TextView>(R.id.tv_support_bank_infos)!!
        // the banks' names are a link (a tap on the text's link span)
        val text = support.text as android.text.Spanned
        text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java).single().onClick(support)
        idle()
        val list = page.supportFragmentManager.fragments.filterIsInstance<com.netease.epay.sdk.base.ui.ChooseCardBankFragment>().single()
        assertEquals(listOf("招商银行 储蓄卡", "工商银行 储蓄卡", "工商银行 信用卡"),
            (0 until list.listView.adapter.count).map { list.listView.adapter.getItem(it).toString() })
    }

    @Test
    fun aCardTheServerKnowsReachesTheSmsStepAndTheSentCodeBindsIt() {
        val (sms, sent) = reachTheSmsStep()
        val quickPayId = sms.presenter.quickPayId
        sms.smsInput.setText(sent.get("code").asString)
        page.findViewById<Button>(R.id.btn_done)!!.performClick()
        waitUntil { result != null }
        assertEquals(result?.msg, "000000", result?.code)
        assertEquals(quickPayId, result!!.otherParams.getString("quickPayId"))
        assertTrue(CardSignState.addedCards.values.flatten().any { it.get("bankQuickPayId").asString == quickPayId })
        assertTrue(page.isFinishing)
    }

    @Test
    fun aWrongSmsCodeBindsNothingAndTheStepStaysAndAResentCodeBinds() {
        val (sms, sent) = reachTheSmsStep()
        val wrong = ((sent.get("code").asString.toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        sms.smsInput.setText(wrong)
        page.findViewById<Button>(R.id.btn_done)!!.performClick()
        // the server's refusal reaches the user; the code stays unused (a bind takes it), the flow goes on
        waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "验证码错误，请重新输入" }
        assertEquals("验证码错误，请重新输入", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(sent.get("code").asString, CardSignState.sentSignCodes[sms.presenter.quickPayId]?.get("code")?.asString)
        assertEquals(null, result)
        assertTrue(!page.isFinishing && sms.isResumed)
        // a new code once the countdown is over: the bank sends it, and it binds the card
        val resend = page.findViewById<com.netease.epay.sdk.base.view.SendSmsButton>(R.id.btn_send_sms)!!
        assertTrue(!resend.isEnabled)
        idle(61_000)
        resend.performClick()
        // sent once the page has the server's answer, whose token the bind carries
        waitUntil { CardSignState.sentSignCodes[sms.presenter.quickPayId].let { it !== sent && it?.get("attach")?.asString == sms.presenter.smsAttach } }
        assertTrue(CardSignState.sentSignCodes[sms.presenter.quickPayId] !== sent)
        sms.smsInput.setText(CardSignState.sentSignCodes[sms.presenter.quickPayId]!!.get("code").asString)
        page.findViewById<Button>(R.id.btn_done)!!.performClick()
        waitUntil { result != null }
        assertEquals(result?.msg, "000000", result?.code)
    }

    @Test
    fun aCreditCardsValidityIsPickedOnTheDatePickerAndGoesWithItsCvvToTheSmsStep() {
        addACard()
        enterAndGoOn("6222300000005555")
        var info: AddCardInfoFragment? = null
        waitUntil { info = page.supportFragmentManager.fragments.filterIsInstance<AddCardInfoFragment>().firstOrNull(); info?.isResumed == true }
        // an ICBC credit card's gate asks for the CVV2 and the validity
        waitUntil { info!!.inputLayout.itemLayouts.containsKey(6) }
        info!!.inputLayout.itemLayouts[5]!!.setContent("123")
        info!!.inputLayout.itemLayouts[6]!!.contentEdit.performClick()
        var picker: com.netease.epay.sdk.base.ui.CreditCardDatePickDialog? = null
        waitUntil { picker = page.supportFragmentManager.fragments.filterIsInstance<com.netease.epay.sdk.base.ui.CreditCardDatePickDialog>().firstOrNull(); picker?.isResumed == true }
        picker!!.confirmButton.performClick()
        idle()
        val shown = info!!.inputLayout.getItemContent(6)
        assertEquals("20" + shown.substring(3) + shown.substring(0, 2), info!!.presenter.validDate)
        info!!.phoneInput.setContent("13912345678")
        page.findViewById<CheckBox>(R.id.cb_addcard_agree_pact)!!.isChecked = true
        page.findViewById<Button>(R.id.btn_next)!!.performClick()
        // the server takes the credit card (it refuses one without validity and CVV2) and sends the code
        var sms: AddCardSmsFragment? = null
        waitUntil { sms = page.supportFragmentManager.fragments.filterIsInstance<AddCardSmsFragment>().firstOrNull(); sms?.isResumed == true }
        assertEquals("credit", CardSignState.sentSignCodes[sms!!.presenter.quickPayId]!!.get("cardType").asString)
    }

    @Test
    fun backOnTheCardNumberPageAsksFirstWithAnExitAndAGoOnButton() {
        addACard()
        page.onBackPressed()
        var ask: com.netease.epay.sdk.base.ui.TwoButtonMessageFragment? = null
        waitUntil { ask = page.supportFragmentManager.fragments.filterIsInstance<com.netease.epay.sdk.base.ui.TwoButtonMessageFragment>().firstOrNull(); ask?.isResumed == true }
        val goOn = ask!!.requireView().findViewById<Button>(com.netease.epay.sdk.base.R.id.btn_right)!!
        assertEquals("退出", ask!!.requireView().findViewById<Button>(com.netease.epay.sdk.base.R.id.btn_left)!!.text.toString())
        assertEquals("继续绑卡", goOn.text.toString())
        goOn.performClick()
        idle()
        assertTrue(!page.isFinishing)
    }

    @Test
    fun aCardNoBankHasIsRefusedOnThePage() {
        addACard()
        enterAndGoOn("9999880012345678")
        val error = page.findViewById<TextView>(R.id.tv_support_bank_tip)!!
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("暂不支持该银行卡，请核对卡号或更换银行卡", error.text.toString())
        assertTrue(page.supportFragmentManager.fragments.none { it is AddCardInfoFragment })
        assertEquals(true, page.findViewById<Button>(R.id.btn_addcardnum_next_c)!!.isEnabled)
    }

    @Test
    fun theScannedNumberFillsTheCardNumber() {
        addACard()
        // the scan icon of the card-number row starts the bank-card scan
        numPage.inputCardNum.findViewById<TipsView>(com.netease.epay.sdk.base.R.id.ivTips)!!.performClick()
        idle()
        var scan: Intent? = null
        waitUntil { scan = scan ?: shadowOf(page).nextStartedActivity; scan != null }
        assertEquals(BankCardResultActivity::class.java.name, scan?.component?.className)
        // the scan ends as BankCardResultActivity ends it: the number as the result's message
        val scanner = ControllerRegistry.get<BankScanController>("bankcardScan")
        scanner.deal(PayResult(null, "000000", "6214830012345678"))
        idle()
        assertEquals("6214830012345678", numPage.inputCardNum.content)
    }

    @Test
    fun anUpgradeToABankThatDoesNotUpgradeIsRefusedWithTheServersReason() {
        // the page's "upgrade" bridge call starts the card controller for an upgrade (type 4)
        var answer: HybridResponse? = null
        openTheCardNumberPage { UpgradeHandler().handle(host, "upgrade", null) { answer = it } }
        enterAndGoOn("6212260012345678")
        var refusal: OnlyMessageFragment? = null
        waitUntil { refusal = page.supportFragmentManager.fragments.filterIsInstance<OnlyMessageFragment>().firstOrNull(); refusal != null }
        assertEquals("工商银行暂不支持升级，请更换银行卡", refusal!!.arguments?.getString("MSG"))
        assertTrue(page.supportFragmentManager.fragments.none { it is AddCardInfoFragment })
        assertEquals(null, answer)
    }
}
