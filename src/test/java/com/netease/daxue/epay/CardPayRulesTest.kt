/*
 * Runs one new-card pay through three checks in order, each using the state the previous one left.
 * The number page refuses an unknown prefix and stays usable. The same activity then takes a
 * credit card whose form adds CVV and validity fields. Finally the SMS page refuses a wrong code.
 */
package com.netease.daxue.epay

import android.view.View
import app.pay.BankCardInfoFragment
import com.netease.epay.sdk.base.ui.CreditCardDatePickDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The new-card pay's rules: a number no bank has, what a credit card's gate asks for, a wrong SMS code. */
@RunWith(RobolectricTestRunner::class)
class CardPayRulesTest {

    @After
    fun logout() = PayDriver.logout()

    @Test
    fun anUnknownNumberIsRefusedACreditCardGivesItsCvvAndValidityAndAWrongCodeShowsTheServersMessage() {
        val card = CardPayDriver.openNewCardPay()
        val page = CardPayDriver.numberPage(card)
        // no bank of the server's list has this prefix: refused on the page, which stays
        page.cardInput.setContent("6200000000000000")
        page.nextButton.performClick()
        // Gives 100 ms of looper time so the refusal is applied before the page's state is read.
        PayDriver.idle(100)
        assertEquals("暂不支持该银行卡，请核对卡号或更换银行卡", page.supportBankTipView.text.toString())
        assertEquals(View.VISIBLE, page.supportBankTipView.visibility)
        assertFalse(card.supportFragmentManager.fragments.any { it is BankCardInfoFragment })
        // The button stays enabled after a refusal, which is what lets cardInfo submit the next
        // number from the same page.
        assertTrue(page.nextButton.isEnabled)

        // an ICBC credit card (prefix 622230): its gate asks for the CVV2 and the validity, picked on the date picker
        val info = CardPayDriver.cardInfo(card, "6222300000005555", "13912345678")
        PayDriver.waitUntil { info.inputLayout.itemLayouts.containsKey(6) }
        assertEquals("工商银行信用卡", info.inputLayout.getItemContent(3))
        assertTrue(info.inputLayout.itemLayouts.containsKey(5))
        info.inputLayout.itemLayouts[5]!!.setContent("123")
        info.inputLayout.itemLayouts[6]!!.contentEdit.performClick()
        val picker = CardPayDriver.shown<CreditCardDatePickDialog>(card)
        // Confirming without scrolling takes the picker's preset month and year, so the test
        // checks only the format, not an exact value.
        picker.confirmButton.performClick()
        PayDriver.idle(100)
        val shown = info.inputLayout.getItemContent(6)
        assertTrue(shown, shown.matches(Regex("\\d{2}/\\d{2}")))
        // The shown MM/YY becomes the presenter's expiry as "20" + YY + MM. For example, a shown
        // 08/29 must give 202908.
        assertEquals("20" + shown.substring(3) + shown.substring(0, 2), info.presenter.expiry)

        // the SMS page: a wrong code is refused with the server's message and the typed code is cleared
        val (sms, code) = CardPayDriver.smsPage(card, info)
        // The wrong code is whichever of 000000 and 111111 differs from the real one, so it never
        // matches by chance.
        sms.smsInput.setText(if (code == "000000") "111111" else "000000")
        sms.doneButton.performClick()
        PayDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误，请重新输入" }
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast())
        assertEquals("", sms.smsInput.text.toString())
    }
}
