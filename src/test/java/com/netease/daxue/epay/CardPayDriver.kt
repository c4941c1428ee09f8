/*
 * Helpers that walk the new-card pay the way a payer does. Each returns the page it ends on, so
 * tests chain them: openNewCardPay, then numberPage, then cardInfo, then smsPage. Every step waits
 * through PayDriver.waitUntil for a page to be resumed or its data to load. smsPage also fetches
 * the code that was sent, from the server's state by reflection.
 */
package com.netease.daxue.epay

import android.view.View
import android.widget.CheckBox
import app.pay.AddCardFragment
import app.pay.BankCardInfoFragment
import app.pay.CardSmsFragment
import app.pay.PaySelectorFragment
import app.payment.model.NewCardPayOption
import com.netease.epay.sdk.pay.R
import com.netease.epay.sdk.pay.ui.card.CardPayActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric

/** The pay screen's "new card" row → CardPayActivity → its card-number page, as the payer reaches them. */
object CardPayDriver {

    fun openNewCardPay(): CardPayActivity {
        val pay = PayDriver.openPayScreen()
        PayDriver.waitUntil { pay.supportFragmentManager.fragments.any { it is PaySelectorFragment } }
        val selector = pay.supportFragmentManager.fragments.filterIsInstance<PaySelectorFragment>().single()
        // the "new card" row of the pay-method list (after the list's header)
        val row = selector.payMethodAdapter.items.indexOfFirst { it is NewCardPayOption } + 1
        selector.onItemClick(selector.paymentListView, null, row, row.toLong())
        var started: android.content.Intent? = null
        // The first intent found is kept, because each poll pops the queue and would otherwise
        // overwrite the hit with null.
        PayDriver.waitUntil { started = started ?: PayDriver.nextStarted(); started != null }
        assertEquals(CardPayActivity::class.java.name, started?.component?.className)
        return Robolectric.buildActivity(CardPayActivity::class.java, started).setup().get()
    }

    /**
     * Reified F lets the fragment type be tested at run time. The helper waits for a resumed
     * instance and then requires exactly one, so an instance of the same class that is not resumed
     * is ignored.
     */
    inline fun <reified F : androidx.fragment.app.Fragment> shown(card: CardPayActivity): F {
        PayDriver.waitUntil { card.supportFragmentManager.fragments.any { it is F && it.isResumed } }
        return card.supportFragmentManager.fragments.filterIsInstance<F>().single { it.isResumed }
    }

    /** The card-number page once both bank answers showed its form. */
    fun numberPage(card: CardPayActivity): AddCardFragment {
        val page = shown<AddCardFragment>(card)
        // numRoot is nullable, and the wait ends only when it exists and is visible.
        PayDriver.waitUntil { page.numRoot?.visibility == View.VISIBLE }
        return page
    }

    /** Types the card number and goes on to the card-info page, where the mobile is typed and the agreement ticked. */
    fun cardInfo(card: CardPayActivity, number: String, mobile: String): BankCardInfoFragment {
        val page = numberPage(card)
        page.cardInput.setContent(number)
        page.nextButton.performClick()
        val info = shown<BankCardInfoFragment>(card)
        info.phoneInput.setContent(mobile)
        // The agreement box is looked up by id in the page's view. The !! fails at once if the
        // layout lacks it.
        info.requireView().findViewById<CheckBox>(R.id.cb_addcard_agree_pact)!!.isChecked = true
        return info
    }

    /** Next on the card-info page → the SMS page, whose code the stand-in has sent for the charge. */
    fun smsPage(card: CardPayActivity, info: BankCardInfoFragment): Pair<CardSmsFragment, String> {
        info.nextButton.performClick()
        val sms = shown<CardSmsFragment>(card)
        // chargeId is set once the charge is created, and the sent code is stored under that id.
        PayDriver.waitUntil { sms.presenter?.chargeId != null }
        // the code as the phone gets it (the stand-in runs on the test JVM's class loader, outside Robolectric's)
        val sent = ClassLoader.getSystemClassLoader().loadClass("epayserver.CardpayState").getMethod("sentCode", String::class.java)
        // sentCode is invoked as a static method, with a null receiver and the charge id, and its
        // result is cast to String.
        return sms to sent.invoke(null, sms.presenter!!.chargeId) as String
    }
}
