/*
 * Walks the one-click bank list of the new-card pay from end to end. The list under the
 * card-number page is laid out at a fixed size so that its rows exist, and each row's bank name is
 * read from its views. Picking a bank opens CardBankDetailFragment, and agreeing there starts a
 * WebViewActivity. The test injects the bank page's reply into that page's WebView as a JS prompt.
 * The reply's quick pay id must reach the pay controller, which then opens PayingActivity and
 * finishes the web page.
 */
package com.netease.daxue.epay

import android.content.Intent
import android.view.View
import app.controller.ControllerRegistry
import com.netease.epay.sdk.base.ui.WebViewActivity
import com.netease.epay.sdk.base.ui.WebViewFragment
import com.netease.epay.sdk.pay.PayController
import com.netease.epay.sdk.pay.ui.PayingActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import android.widget.TextView
import com.netease.epay.sdk.base_card.ui.CardBankDetailFragment
import app.pay.MoreBankCardLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The new-card pay's one-click bank list: the stand-in's gate-signing banks under the card number, a picked one opens
 * its card types and the bank's sign form; the bank page's oneKeyAddCardResult hands the new card to the pay.
 */
@RunWith(RobolectricTestRunner::class)
class CardPayBankListTest {

    @After
    fun logout() = PayDriver.logout()

    /**
     * Flattens a view tree depth-first, with each parent before its children. A view that is not a
     * ViewGroup yields just itself.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun theGateSigningBanksAreListedAPickedOneOpensItsFormAndThePagesResultGoesBackToThePay() {
        val card = CardPayDriver.openNewCardPay()
        val page = CardPayDriver.numberPage(card)
        val list = views(page.requireView()).filterIsInstance<MoreBankCardLayout>().single()
        // A ListView creates its child rows only during layout, so the window is measured and laid
        // out at 1080×4000 px before childCount is read.
        card.window.decorView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
        }
        val rows = (0 until list.listView.childCount).map { list.listView.getChildAt(it) }
        // A row's name is the first non-empty TextView text in tree order. An empty label ahead of
        // the name is skipped, and a row with no text makes first throw.
        val names = rows.map { row -> views(row).mapNotNull { (it as? TextView)?.text?.toString() }.first { it.isNotEmpty() } }
        assertEquals(listOf("招商银行", "中国银行", "建设银行", "农业银行"), names)
        // The row is clicked by the index looked up for its name, so the test does not hard-code
        // the bank's position beyond the order asserted above.
        rows[names.indexOf("中国银行")].performClick()
        val detail = CardPayDriver.shown<CardBankDetailFragment>(card)
        assertEquals("debit", detail.presenter.cardInfo.cardType)
        assertEquals("中国银行", detail.presenter.cardInfo.bankName)
        detail.agreeCheckBox.isChecked = true
        detail.nextButton.performClick()
        var form: Intent? = null
        // form keeps the first intent found, because nextStartedActivity removes it from the queue
        // and a later poll would return null.
        PayDriver.waitUntil { form = form ?: shadowOf(card).nextStartedActivity; form != null }
        assertEquals(WebViewActivity::class.java.name, form!!.component?.className)

        // the bank's page answers through the SDK's bridge (its prompt) with the new card's quick pay id
        val web = Robolectric.buildActivity(WebViewActivity::class.java, form).setup().get()
        // The web page must host exactly one WebViewFragment; single throws otherwise.
        val bankPage = web.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().single().webView
        // The prompt's message is the bridge call as JSON, carrying the command, a callback id and
        // the result body. onJsPrompt returning true shows the client took the prompt.
        assertTrue(shadowOf(bankPage).webChromeClient.onJsPrompt(bankPage, "https://bank.example/quickpay/sign",
            """{"command":"oneKeyAddCardResult","callbackId":"3","msg":{"resultCode":"000000","quickPayId":"QP-BOC-1"}}""", "", null))
        // Gives the looper 100 ms so the controller can act on the bridge result before the
        // assertions read it.
        PayDriver.idle(100)
        assertEquals("QP-BOC-1", ControllerRegistry.get<PayController>("pay")!!.quickPayId)
        assertEquals(PayingActivity::class.java.name, shadowOf(web).nextStartedActivity?.component?.className)
        assertTrue(web.isFinishing)
    }
}
