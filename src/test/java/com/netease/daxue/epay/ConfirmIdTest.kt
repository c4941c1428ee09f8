/*
 * Runs the confirmID controller through EpaySession on a fresh account. After PrepareActivity, the
 * password is typed twice on SetPwdActivity. ConfirmIDActivity then takes the name and ID number,
 * with the account's mobile locked. The SMS step is tried first with a wrong code, which must show
 * the server's message and leave the result holder empty. It is then tried with the code read from
 * PswState, after which the result, the stored real name and the short password are checked.
 */
package com.netease.daxue.epay

import android.widget.Button
import android.widget.EditText
import app.config.BizTypes
import com.netease.daxue.epay.EpaySession.type
import com.netease.daxue.epay.EpaySession.waitUntil
import com.netease.epay.sdk.acid.ui.ConfirmIDActivity
import com.netease.epay.sdk.acid.ui.ConfirmSmsFragment
import com.netease.epay.sdk.acid.ui.PrepareActivity
import com.netease.epay.sdk.psw.setpwd.SetPwdActivity
import epayserver.PswState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** "confirmID": prepare → set the password → name, ID number and the bound mobile's SMS code → real name activated. */
@RunWith(RobolectricTestRunner::class)
class ConfirmIdTest {

    @Test
    fun theNewPasswordAndTheVerifiedIdentityActivateTheRealNameAWrongCodeShowsTheServersMessage() {
        val host = EpaySession.open(BizTypes.BIZ_REALNAME_POPO)
        val result = EpaySession.start("confirmID", host, JSONObject().put("uuid", "u-1"))
        // PrepareActivity is built only so the flow can move on to the next page; the page itself
        // is not used.
        EpaySession.next(PrepareActivity::class.java)
        val pwd = EpaySession.next(SetPwdActivity::class.java)
        // The same six digits are typed twice into the same box before the ID page is expected.
        type(pwd.pwdView, "258036")
        type(pwd.pwdView, "258036")
        val page = EpaySession.next(ConfirmIDActivity::class.java)
        // the bound mobile of the account comes prefilled and locked
        assertEquals("13912345678", page.phoneInput.textWithoutSpace)
        assertTrue(!page.phoneInput.isEnabled)
        page.nameInput.setText("李四")
        page.identityInput.setText("110101199003071234")
        page.agreeCheckBox.isChecked = true
        page.nextButton.performClick()
        var sms: ConfirmSmsFragment? = null
        // The SMS fragment counts as ready once its view exists.
        waitUntil { sms = page.supportFragmentManager.fragments.filterIsInstance<ConfirmSmsFragment>().firstOrNull(); sms?.view != null }
        // PswState is read directly here, keyed by the bound mobile, and !! fails if no code was
        // sent to that number.
        val code = PswState.sentCodes["13912345678"]!!
        sms!!.smsCodeInput.setText(if (code == "000000") "111111" else "000000")
        sms!!.doneButton.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "短信验证码错误，请重新输入" }
        assertEquals("短信验证码错误，请重新输入", ShadowToast.getTextOfLatestToast())
        // After a wrong code nothing reaches the caller, and slot 0 of the holder is still null.
        assertNull(result[0])
        sms!!.smsCodeInput.setText(code)
        sms!!.doneButton.performClick()
        waitUntil { result[0] != null }
        // The result's message serves as the assertion message, so a failure shows what the server
        // said.
        assertEquals(result[0]?.msg, "000000", result[0]?.code)
        // Exactly one entry each is expected, which holds because open gives every run a new
        // account.
        assertEquals(listOf("李四"), PswState.realNames.values.toList())
        assertEquals(listOf("258036"), PswState.shortPwds.values.toList())
        assertTrue(page.isFinishing)
    }
}
