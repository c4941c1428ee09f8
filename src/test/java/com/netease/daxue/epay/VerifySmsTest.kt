/*
 * Runs verifySms as a full page. The code PswState recorded for the account's mobile is read back.
 * A different code is refused with the server's toast while the job stays open, and the recorded
 * code then ends the job with success.
 */
package com.netease.daxue.epay

import app.config.BizTypes
import com.netease.daxue.epay.EpaySession.waitUntil
import com.netease.epay.sdk.sms.VerifySmsActivity
import epay.verify.SmsVerifyFragment
import epayserver.PswState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** "verifySms" as the forgot-password flow starts it: the code sent to the account's secure mobile is checked. */
@RunWith(RobolectricTestRunner::class)
class VerifySmsTest {

    @Test
    fun aWrongCodeShowsTheServersMessageAndTheRightOnePasses() {
        val host = EpaySession.open(BizTypes.BIZ_VERIFY_SMS)
        val result = EpaySession.start("verifySms", host, JSONObject().put("isFullPage", true).put("title", "忘记支付密码"))
        val page = EpaySession.next(VerifySmsActivity::class.java)
        var sms: SmsVerifyFragment? = null
        // The fragment is the page's content fragment; the as? cast keeps the wait going while it
        // is absent or of another type.
        waitUntil { sms = page.supportFragmentManager.findFragmentById(android.R.id.content) as? SmsVerifyFragment; sms?.view != null }
        // A code is on record only after the page has asked the server to send it.
        waitUntil { PswState.sentCodes["13912345678"] != null }
        // the account's secure mobile (masked) from get_account_info.htm
        waitUntil { sms!!.hintText.text.toString() == "验证码已发送至手机139****5678" }
        assertEquals("验证码已发送至手机139****5678", sms!!.hintText.text.toString())
        val code = PswState.sentCodes["13912345678"]!!
        // Any code other than the recorded one is wrong: a recorded "000000" gets "111111", and
        // any other code gets "000000".
        sms!!.codeInput.setText(if (code == "000000") "111111" else "000000")
        sms!!.doneButton.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "短信验证码错误，请重新输入" }
        assertEquals("短信验证码错误，请重新输入", ShadowToast.getTextOfLatestToast())
        assertNull(result[0])
        // The same field, now with the recorded code.
        sms!!.codeInput.setText(code)
        sms!!.doneButton.performClick()
        waitUntil { result[0] != null }
        assertEquals(result[0]?.msg, "000000", result[0]?.code)
        assertTrue(page.isFinishing)
    }
}
