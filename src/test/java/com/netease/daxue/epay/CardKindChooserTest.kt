/*
 * Checks that picking a debit kind on ChooseCardBankFragment rewrites the card-info form. The test
 * starts from a credit-card number whose form shows fields 5 and 6. After the choice, field 3
 * shows the chosen bank and kind, both extra fields are removed, and the presenter's bank id
 * follows the choice.
 */
package com.netease.daxue.epay

import app.pay.BankCardInfoFragment
import com.netease.epay.sdk.base.ui.ChooseCardBankFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The card-info page's card kind, chosen on ChooseCardBankFragment, decides the fields the page asks for. */
@RunWith(RobolectricTestRunner::class)
class CardKindChooserTest {

    /**
     * Runs PayDriver.logout after every test, whether the test passed or failed.
     */
    @After
    fun logout() = PayDriver.logout()

    @Test
    fun choosingADebitCardOnTheChooserDropsTheCreditCardsCvvAndValidity() {
        val card = CardPayDriver.openNewCardPay()
        val info = CardPayDriver.cardInfo(card, "6222300000005555", "13912345678")
        // Field 6 is added once this credit number's lookup has come back, so waiting for it makes
        // sure the form is complete before field 3 is clicked.
        PayDriver.waitUntil { info.inputLayout.itemLayouts.containsKey(6) }
        info.inputLayout.itemLayouts[3]!!.contentEdit.performClick()
        val chooser = CardPayDriver.shown<ChooseCardBankFragment>(card)
        val rows = (0 until chooser.listView.adapter.count).map { chooser.listView.adapter.getItem(it).toString() }
        // the server's banks with their kinds, the card's own marked
        assertEquals(listOf("招商银行 储蓄卡", "工商银行 储蓄卡", "工商银行 信用卡 ✓"), rows)
        // Position 0 is the first row asserted above, the first bank's debit kind.
        chooser.listView.performItemClick(null, 0, 0)
        val back = CardPayDriver.shown<BankCardInfoFragment>(card)
        // Waits for both the new bank name and the removal of field 6, because the page redraws
        // after returning from the chooser.
        PayDriver.waitUntil { back.inputLayout.getItemContent(3) == "招商银行储蓄卡" && !back.inputLayout.itemLayouts.containsKey(6) }
        assertEquals("招商银行储蓄卡", back.inputLayout.getItemContent(3))
        assertFalse(back.inputLayout.itemLayouts.containsKey(5))
        assertFalse(back.inputLayout.itemLayouts.containsKey(6))
        assertEquals("CMB", back.presenter.bankId)
    }
}
