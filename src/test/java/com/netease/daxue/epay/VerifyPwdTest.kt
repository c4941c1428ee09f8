/*
 * Runs verifyPwd in both of its forms. On the short grid form, a wrong password gets the server's
 * toast and clears the grid, and the account's password is then accepted. On the long form, a
 * wrong password is refused, the tips link opens the reset flow, and closing the title bar reports
 * a non-success code. Each test reads the result holder from EpaySession.start, where null means
 * the job is still open.
 */
package com.netease.daxue.epay

import android.widget.Button
import android.widget.TextView
import app.config.BizTypes
import com.netease.daxue.epay.EpaySession.idle
import com.netease.daxue.epay.EpaySession.type
import com.netease.daxue.epay.EpaySession.waitUntil
import com.netease.epay.sdk.base.view.FragmentTitleBar
import com.netease.epay.sdk.psw.R
import com.netease.epay.sdk.psw.find.ForgetPwdActivity
import com.netease.epay.sdk.psw.verifypwd.VerifyPwdActivity
import epay.verify.LongPasswordFragment
import epay.verify.ShortPasswordFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** "verifyPwd": the pay password is checked by the server on VerifyPwdActivity's short (grid) or long (text) form. */
@RunWith(RobolectricTestRunner::class)
class VerifyPwdTest {

    /**
     * pwdtype picks the form: the short test passes 1 and finds ShortPasswordFragment, and the
     * long test passes 2 and finds LongPasswordFragment. tips is the text the short form's
     * tipsView shows.
     */
    private fun params(pwdType: Int) = JSONObject().put("pwdtype", pwdType).put("validate_type", 1).put("tips", "请输入支付密码")

    @Test
    fun shortFormAWrongPasswordShowsTheServersMessageAndClearsTheGridTheRightOneEndsWithSuccess() {
        val host = EpaySession.open(BizTypes.BIZ_VERIFY_SHORT_PWD)
        val result = EpaySession.start("verifyPwd", host, params(1))
        val page = EpaySession.next(VerifyPwdActivity::class.java)
        // 100 ms of main-looper time lets the page attach its form fragment before the lookup.
        idle(100)
        val form = page.supportFragmentManager.fragments.filterIsInstance<ShortPasswordFragment>().single()
        assertEquals("请输入支付密码", form.tipsView.text.toString())
        type(form.pwdGrid, "975310")
        // The toast appears only once the server has answered, so the test polls for it.
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付密码错误，请重新输入" }
        assertEquals("支付密码错误，请重新输入", ShadowToast.getTextOfLatestToast())
        // After a refusal the grid is emptied, so the next entry starts fresh.
        assertEquals("", form.pwdGrid.password)
        assertNull(result[0])
        // the account's password (the stand-in's data file)
        type(form.pwdGrid, "246801")
        waitUntil { result[0] != null }
        assertEquals(result[0]?.msg, "000000", result[0]?.code)
        assertTrue(page.isFinishing)
    }

    @Test
    fun longFormAWrongPasswordClearsTheFieldTheForgotLinkStartsResetAndClosingAbortsTheJob() {
        val host = EpaySession.open(BizTypes.BIZ_VERIFY_LONG_PWD)
        val result = EpaySession.start("verifyPwd", host, params(2))
        val page = EpaySession.next(VerifyPwdActivity::class.java)
        idle(100)
        val form = page.supportFragmentManager.fragments.filterIsInstance<LongPasswordFragment>().single()
        form.pwdInput.setText("wrong-pwd")
        val done = form.requireView().findViewById<Button>(R.id.btn_done)!!
        // Text in the field enables the done button.
        assertTrue(done.isEnabled)
        done.performClick()
        // The cleared field shows that the refusal was handled.
        waitUntil { form.pwdInput.text.isEmpty() }
        assertEquals("支付密码错误，请重新输入", ShadowToast.getTextOfLatestToast())
        assertNull(result[0])
        // the forgot-password link starts the "resetPwd" flow
        form.requireView().findViewById<TextView>(R.id.tvTips)!!.performClick()
        // next(ForgetPwdActivity) checks that the link started the reset page.
        EpaySession.next(ForgetPwdActivity::class.java)
        // Closing the title bar ends the verify job with result code "FC0000" instead of success,
        // and the page finishes.
        form.requireView().findViewById<FragmentTitleBar>(R.id.ftb)!!.close.performClick()
        idle(100)
        assertEquals("FC0000", result[0]?.code)
        assertTrue(page.isFinishing)
    }
}
