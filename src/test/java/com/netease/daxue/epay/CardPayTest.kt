/*
 * Covers two new-card paths. In the first, a debit card goes through CardPayDriver's pages with
 * the SMS code it retrieves. That pay ends on PayFailDialogFragment, which shows the bank and the
 * card's last four digits. In the second, the pay screen's one unusable bound card is signed again
 * through AddCardActivity. Its number comes masked and its mobile prefilled, and the sign code is
 * read from the server state by reflection. A successful re-sign must make the pay controller use
 * that card's quick pay id and open PayingActivity again.
 */
package com.netease.daxue.epay

import android.view.View
import android.widget.TextView
import addcard.AddCardInfoFragment
import addcard.AddCardNumFragment
import addcard.AddCardSmsFragment
import app.controller.ControllerRegistry
import app.pay.PayChooseItemView
import app.pay.PayFailDialogFragment
import app.pay.PaySelectorFragment
import com.netease.epay.sdk.base.model.Card
import com.netease.epay.sdk.card.ui.AddCardActivity
import com.netease.epay.sdk.pay.PayController
import com.netease.epay.sdk.pay.R
import com.netease.epay.sdk.pay.ui.PayingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Paying with a new card from the pay screen: card number → card info → the SMS code → sign and pay. */
@RunWith(RobolectricTestRunner::class)
class CardPayTest {

    @After
    fun logout() = PayDriver.logout()

    @Test
    fun aNewCardTheServerKnowsIsSignedByItsSmsCodeAndThePayEndsNotPaid() {
        val card = CardPayDriver.openNewCardPay()
        // a China Merchants Bank debit card (prefix 621483) with the mobile its bank knows
        val info = CardPayDriver.cardInfo(card, "6214830000004321", "13912345678")
        val (sms, code) = CardPayDriver.smsPage(card, info)
        sms.smsInput.setText(code)
        sms.doneButton.performClick()
        // The pay ends on this dialog rather than on a paying page. Its bank line combines the
        // bank name with the last four digits of the number typed above.
        val fail = CardPayDriver.shown<PayFailDialogFragment>(card)
        assertEquals("招商银行 尾号4321", fail.requireView().findViewById<TextView>(R.id.tv_bank)!!.text.toString())
        assertEquals(View.VISIBLE, fail.requireView().findViewById<View>(R.id.tv_finish)!!.visibility)
    }

    /**
     * The same depth-first flattening, parent before children, used to search the laid-out screen.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aBoundCardItsGateNoLongerServesIsSignedAgainFromItsLinkAndThePayGoesOnWithIt() {
        val pay = PayDriver.openPayScreen()
        PayDriver.waitUntil { pay.supportFragmentManager.fragments.any { it is PaySelectorFragment } }
        // the data file's card its bank moved (招商银行 …6666) shows the link that resolves it
        val selector = pay.supportFragmentManager.fragments.filterIsInstance<PaySelectorFragment>().single()
        // Exactly one card in the adapter's items must be unusable; single throws if there are
        // none or several.
        val moved = selector.payMethodAdapter.items.filterIsInstance<Card>().single { !it.isUsable }
        // The root is laid out at a fixed size so the list's rows are created and the link's
        // visibility can be read.
        val screen = selector.requireView().rootView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
        }
        // The row is found by its shown link rather than by its position, and exactly one row may
        // show it.
        val row = views(screen).filterIsInstance<PayChooseItemView>().single { it.linkText.isShown }
        assertEquals("去解决", row.linkText.text.toString())
        row.linkText.performClick()
        var started: android.content.Intent? = null
        // The add-card start may come from the pay activity or through PayDriver.nextStarted, so
        // both are polled and the first hit is kept.
        PayDriver.waitUntil { started = started ?: shadowOf(pay).nextStartedActivity ?: PayDriver.nextStarted(); started != null }
        assertEquals(AddCardActivity::class.java.name, started?.component?.className)
        val page = Robolectric.buildActivity(AddCardActivity::class.java, started).setup().get()
        // the re-sign's card-number page shows the bound card's number masked, not to be edited
        PayDriver.waitUntil { page.supportFragmentManager.fragments.filterIsInstance<AddCardNumFragment>().firstOrNull()?.layoutCardNum?.visibility == View.VISIBLE }
        val num = page.supportFragmentManager.fragments.filterIsInstance<AddCardNumFragment>().single()
        assertEquals("**** **** **** 6666", num.inputCardNum.contentEdit.text.toString())
        assertFalse(num.inputCardNum.contentEdit.isEnabled)
        num.btnNext.performClick()
        // the card-info page with the card's own mobile
        var info: AddCardInfoFragment? = null
        // info is reassigned on every poll until the instance found is resumed.
        PayDriver.waitUntil { info = page.supportFragmentManager.fragments.filterIsInstance<AddCardInfoFragment>().firstOrNull(); info?.isResumed == true }
        PayDriver.waitUntil { info!!.inputLayout.itemLayouts.containsKey(3) }
        assertEquals("139****5678", info!!.phoneInput.content)
        info!!.agreeCheck.isChecked = true
        info!!.nextButton.performClick()
        var sms: AddCardSmsFragment? = null
        PayDriver.waitUntil { sms = page.supportFragmentManager.fragments.filterIsInstance<AddCardSmsFragment>().firstOrNull(); sms?.isResumed == true }
        // the code as the card's phone gets it (the stand-in runs on the test JVM's class loader, outside Robolectric's)
        val quickPayId = sms!!.presenter.quickPayId
        // The SMS page must carry the unusable card's own quick pay id, which is also the key
        // under which its sign code is stored.
        assertEquals(moved.bankQuickPayId, quickPayId)
        val state = ClassLoader.getSystemClassLoader().loadClass("epayserver.CardSignState")
        // getSentSignCodes is called on the Kotlin object's INSTANCE field. The map is keyed by
        // quick pay id, and !! fails if no code was sent for it.
        val sent = (state.getMethod("getSentSignCodes").invoke(state.getField("INSTANCE").get(null)) as Map<*, *>)[quickPayId]!!
        // The entry's "code" member is read through get(String) and then getAsString, all by
        // reflection, like the state holder itself.
        val code = sent.javaClass.getMethod("get", String::class.java).invoke(sent, "code")
        sms!!.smsInput.setText(code.javaClass.getMethod("getAsString").invoke(code) as String)
        sms!!.doneButton.performClick()
        // the card signed again is the pay's card, and the pay screen opens again
        PayDriver.waitUntil { ControllerRegistry.get<PayController>("pay")?.quickPayId == quickPayId }
        assertEquals(quickPayId, ControllerRegistry.get<PayController>("pay")!!.quickPayId)
        assertEquals(PayingActivity::class.java.name, shadowOf(pay).nextStartedActivity?.component?.className)
    }
}
