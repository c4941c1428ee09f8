package com.netease.daxue.epay

import android.view.View
import android.widget.TextView
import app.pay.PayFailDialogFragment
import com.netease.epay.sdk.pay.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        val fail = CardPayDriver.shown<PayFailDialogFragment>(card)
        assertEquals("招商银行 尾号4321", fail.requireView().findViewById<TextView>(R.id.tv_bank)!!.text.toString())
        assertEquals(View.VISIBLE, fail.requireView().findViewById<View>(R.id.tv_finish)!!.visibility)
    }
}
