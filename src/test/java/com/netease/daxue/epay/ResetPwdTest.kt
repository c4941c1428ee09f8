/*
 * Walks resetPwd from ForgetPwdActivity through the route choice, the identity form, the SMS page
 * and SetPwdActivity. EpaySession opens the SDK, starts the controller and builds each next
 * activity. Inside ForgetPwdActivity the steps swap fragments in one container, so shown() returns
 * whichever fragment holds it at that moment, and each step waits for that fragment's view. A
 * wrong ID number is refused with a toast and leaves result[0] null. The SMS code is taken from
 * PswState.sentCodes once one appears, and PswState.shortPwds confirms the stored password.
 */
package com.netease.daxue.epay

import app.config.BizTypes
import com.netease.daxue.epay.EpaySession.type
import com.netease.daxue.epay.EpaySession.waitUntil
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity
import com.netease.epay.sdk.psw.find.ChooseVerificationFragment
import com.netease.epay.sdk.psw.find.ForgetPwdActivity
import com.netease.epay.sdk.psw.find.IdentityVerifyFragment
import com.netease.epay.sdk.psw.setpwd.SetPwdActivity
import com.netease.epay.sdk.sms.VerifySmsActivity
import epay.verify.SmsVerifyFragment
import epayserver.PswState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import verify.FaceVerifyParams

/**
 * "resetPwd" as the password pages' "forgot" link starts it: the server's routes → identity check (a wrong ID number
 * refused with the server's message) → SMS code → new short password → the caller hears success.
 */
@RunWith(RobolectricTestRunner::class)
class ResetPwdTest {

    @Test
    fun aWrongIdentityIsRefusedTheRightOneWithTheSmsCodeSetsTheNewPassword() {
        val host = EpaySession.open(BizTypes.BIZ_FORGET_PWD)
        val result = EpaySession.start("resetPwd", host, FaceVerifyParams.buildParams())
        val page = EpaySession.next(ForgetPwdActivity::class.java)
        // A local function, so each call reads the container afresh instead of keeping an old
        // fragment.
        fun shown() = page.supportFragmentManager.findFragmentById(FragmentLayoutActivity.FRAGMENT_CONTENT_ID)
        // both routes offered, identity listed first: the user chooses, identity in the top row
        waitUntil { (shown() as? ChooseVerificationFragment)?.view != null }
        val choose = shown() as ChooseVerificationFragment
        assertEquals(2, choose.firstType)
        choose.firstLayout.performClick()
        waitUntil { (shown() as? IdentityVerifyFragment)?.view != null }
        val identity = shown() as IdentityVerifyFragment
        assertEquals("*三 (请输入完整姓名)", identity.nameEdit.hint.toString())
        identity.nameEdit.setText("张三")
        // Differs from the accepted number only in its last digit.
        identity.identityEdit.setText("110101199001011235")
        identity.nextButton.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "姓名或身份证号码不正确，请重新输入" }
        assertEquals("姓名或身份证号码不正确，请重新输入", ShadowToast.getTextOfLatestToast())
        // The refusal leaves the flow open and the caller unanswered.
        assertNull(result[0])
        identity.identityEdit.setText("110101199001011234")
        identity.nextButton.performClick()
        val smsPage = EpaySession.next(VerifySmsActivity::class.java)
        var sms: SmsVerifyFragment? = null
        // The SMS page hosts its fragment in android.R.id.content, not in the container the
        // password pages use.
        waitUntil { sms = smsPage.supportFragmentManager.findFragmentById(android.R.id.content) as? SmsVerifyFragment; sms?.view != null }
        // A code exists only after the server sends it, so the test waits for it before typing.
        waitUntil { PswState.sentCodes["13912345678"] != null }
        sms!!.codeInput.setText(PswState.sentCodes["13912345678"])
        sms!!.doneButton.performClick()
        val set = EpaySession.next(SetPwdActivity::class.java)
        type(set.pwdView, "258036")
        type(set.pwdView, "258036")
        waitUntil { result[0] != null }
        assertEquals(result[0]?.msg, "000000", result[0]?.code)
        assertEquals(listOf("258036"), PswState.shortPwds.values.toList())
        // All three pages finish once the caller has its result.
        assertTrue(page.isFinishing && smsPage.isFinishing && set.isFinishing)
    }
}
