/*
 * Walks the card controller from the list of signed cards to a verified card. The first listed
 * card is chosen. Its number, a mobile and the SMS code the server recorded are then entered on
 * AddCardActivity, and the caller's result must carry the chosen card's quick pay id. The chosen
 * id is read from the controller in ControllerRegistry right after the click, before the add-card
 * pages run. Each step waits for its fragment to be resumed or shown, because server answers
 * arrive asynchronously.
 */
package com.netease.daxue.epay

import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import addcard.AddCardInfoFragment
import addcard.AddCardNumFragment
import addcard.AddCardSmsFragment
import app.config.BizTypes
import app.controller.ControllerRegistry
import com.netease.daxue.epay.EpaySession.waitUntil
import com.netease.epay.sdk.card.AddOrVerifyCardController
import com.netease.epay.sdk.card.R
import com.netease.epay.sdk.card.ui.AddCardActivity
import com.netease.epay.sdk.card.ui.ValidateCardActivity
import com.netease.epay.sdk.card.ui.ValidateCardFragment
import epayserver.CardSignState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import verify.FaceVerifyParams

/**
 * The "card" controller as the forgot-password flow starts it (type 7): ValidateCardActivity lists the account's signed
 * cards (get_pay_quickPay_list.htm); the chosen one is verified on the add-card pages (card number, mobile, the bank's
 * SMS code) and the caller hears success with that card's quick pay id.
 */
@RunWith(RobolectricTestRunner::class)
class ValidateCardTest {

    @Test
    fun aChosenSignedCardVerifiedWithItsNumberAndSmsCodeEndsInSuccess() {
        val host = EpaySession.open(BizTypes.BIZ_FORGET_PWD)
        // The isSmsVerified flag passed here reaches the list fragment, and the assertion below
        // checks it.
        val result = EpaySession.start("card", host, FaceVerifyParams.buildSimpleParams(7, false).put("isSmsVerified", true))
        val validate = EpaySession.next(ValidateCardActivity::class.java)
        var list: ValidateCardFragment? = null
        waitUntil { list = validate.supportFragmentManager.fragments.filterIsInstance<ValidateCardFragment>().firstOrNull(); list?.view != null }
        // Every child of cardsLayout is taken as a TextView row; a child of another type fails the
        // cast.
        val rows = (0 until list!!.cardsLayout.childCount).map { list!!.cardsLayout.getChildAt(it) as TextView }
        // The rows keep the server's order, so rows[0] is the first card listed.
        assertEquals(listOf("招商银行(8888)", "工商银行(1234)", "建设银行(5678)", "招商银行(6666)"), rows.map { it.text.toString() })
        assertTrue(list!!.isSmsVerified)
        rows[0].performClick()
        // The click puts the chosen card on the controller registered as "card"; its
        // bankQuickPayId is the id the result must name at the end.
        val controller = ControllerRegistry.get<AddOrVerifyCardController>("card")
        val chosen = controller.card.bankQuickPayId
        // the forgot-password entry of the add-card pages: straight at the card number
        val page = EpaySession.next(AddCardActivity::class.java)
        assertTrue(validate.isFinishing)
        var num: AddCardNumFragment? = null
        // Only a visible card-number layout means the page is ready for input.
        waitUntil { num = page.supportFragmentManager.fragments.filterIsInstance<AddCardNumFragment>().firstOrNull(); num?.layoutCardNum?.visibility == android.view.View.VISIBLE }
        num!!.inputCardNum.setContent("6214830100008888")
        page.findViewById<Button>(R.id.btn_addcardnum_next_c)!!.performClick()
        var info: AddCardInfoFragment? = null
        waitUntil { info = page.supportFragmentManager.fragments.filterIsInstance<AddCardInfoFragment>().firstOrNull(); info?.isResumed == true }
        // The phone field is filled only after the input layout holds an item under key 3.
        waitUntil { info!!.inputLayout.itemLayouts.containsKey(3) }
        info!!.phoneInput.setContent("13912345678")
        page.findViewById<CheckBox>(R.id.cb_addcard_agree_pact)!!.isChecked = true
        page.findViewById<Button>(R.id.btn_next)!!.performClick()
        var sms: AddCardSmsFragment? = null
        waitUntil { sms = page.supportFragmentManager.fragments.filterIsInstance<AddCardSmsFragment>().firstOrNull(); sms?.isResumed == true }
        // The code is looked up by the presenter's quickPayId among the codes the server recorded;
        // !! fails the test if no code was sent for that id.
        sms!!.smsInput.setText(CardSignState.sentSignCodes[sms!!.presenter.quickPayId]!!.get("code").asString)
        page.findViewById<Button>(R.id.btn_done)!!.performClick()
        waitUntil { result[0] != null }
        assertEquals(result[0]?.msg, "000000", result[0]?.code)
        assertEquals(chosen, result[0]!!.otherParams.getString("quickPayId"))
    }

}
