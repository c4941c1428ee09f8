/*
 * Drives modifyPwd through EpaySession. open primes the SDK for the biz, start returns a holder
 * whose element 0 stays null until the controller answers, and next builds the next activity the
 * flow starts. A wrong old password must empty the field and leave the caller unanswered. The
 * right one opens SetPwdActivity, where the new password is typed twice, and PswState then shows
 * which short password was stored.
 */
package com.netease.daxue.epay

import app.config.BizTypes
import com.netease.daxue.epay.EpaySession.type
import com.netease.daxue.epay.EpaySession.waitUntil
import com.netease.epay.sdk.psw.modifypwd.ModifyPwdActivity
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

/** "modifyPwd": the old short password is checked by the server, then the new one is set through "setPwd". */
@RunWith(RobolectricTestRunner::class)
class ModifyPwdTest {

    @Test
    fun aWrongOldPasswordIsRefusedTheRightOneLeadsToSettingTheNewOne() {
        val host = EpaySession.open(BizTypes.BIZ_MODIFY_PWD)
        val result = EpaySession.start("modifyPwd", host, JSONObject())
        val page = EpaySession.next(ModifyPwdActivity::class.java)
        // No confirm is pressed: after the six digits the server's refusal arrives as a toast.
        type(page.mPasswordEditText, "975310")
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付密码错误，请重新输入" }
        assertEquals("支付密码错误，请重新输入", ShadowToast.getTextOfLatestToast())
        // The field is emptied after the refusal, ready for another try.
        assertEquals("", page.mPasswordEditText.password)
        assertNull(result[0])
        // the account's password (the stand-in's data file)
        type(page.mPasswordEditText, "246801")
        val set = EpaySession.next(SetPwdActivity::class.java)
        type(set.pwdView, "258036")
        // The second entry is the confirmation and must match the first.
        type(set.pwdView, "258036")
        waitUntil { result[0] != null }
        // The server's message is the failure text, so a wrong code shows why.
        assertEquals(result[0]?.msg, "000000", result[0]?.code)
        // Exactly one short password is stored afterwards, and it is the new one.
        assertEquals(listOf("258036"), PswState.shortPwds.values.toList())
        assertTrue(page.isFinishing && set.isFinishing)
    }
}
