/*
 * Runs the set-password flow through EpaySession. A repeated-digit password typed twice is refused
 * with the server's dialog, and the retry page takes a valid one. The result holder from
 * EpaySession.start is filled only when the flow ends, and next yields each page as it starts.
 * PswState.shortPwds shows what the server actually stored.
 */
package com.netease.daxue.epay

import android.widget.Button
import android.widget.TextView
import app.config.BizTypes
import com.netease.daxue.epay.EpaySession.type
import com.netease.daxue.epay.EpaySession.waitUntil
import com.netease.epay.sdk.base.ui.OnlyMessageFragment
import com.netease.epay.sdk.psw.setpwd.SetPwdActivity
import epayserver.PswState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import verify.FaceVerifyParams

/** "setPwd" as the pay flow starts it (PayRequestHandler/SetPwdRunnable): typed twice, set on the server. */
@RunWith(RobolectricTestRunner::class)
class SetPwdTest {

    @Test
    fun aTooSimplePasswordIsRefusedWithTheServersMessageAndTheRetryWithAValidOneSetsIt() {
        val host = EpaySession.open(BizTypes.BIZ_SET_PWD)
        // result[0] stays null until the flow reports back, and the waits below poll for that.
        val result = EpaySession.start("setPwd", host, FaceVerifyParams.build(false, false))
        val page = EpaySession.next(SetPwdActivity::class.java)
        type(page.pwdView, "111111")
        // The first entry switches the page to its confirmation step, so the same field takes the
        // second entry.
        assertEquals("确认支付密码", page.titleView.text.toString())
        type(page.pwdView, "111111")
        var dialog: OnlyMessageFragment? = null
        // The dialog is looked up again on each round until its view exists, because the refusal
        // arrives asynchronously.
        waitUntil { dialog = page.supportFragmentManager.fragments.filterIsInstance<OnlyMessageFragment>().firstOrNull(); dialog?.view != null }
        assertEquals("支付密码不能是相同的数字，请重新设置", dialog!!.requireView().findViewById<TextView>(com.netease.epay.sdk.base.R.id.tv_msg)!!.text.toString())
        // The refused password was never stored on the server.
        assertTrue(PswState.shortPwds.isEmpty())
        // "重试" opens the page again; a valid password typed twice is set and ends the flow
        dialog!!.requireView().findViewById<Button>(com.netease.epay.sdk.base.R.id.btn_confirm)!!.performClick()
        val retry = EpaySession.next(SetPwdActivity::class.java)
        type(retry.pwdView, "135790")
        type(retry.pwdView, "135790")
        waitUntil { result[0] != null }
        assertEquals(result[0]?.msg, "000000", result[0]?.code)
        // Only the valid password is stored, and only once.
        assertEquals(listOf("135790"), PswState.shortPwds.values.toList())
        assertTrue(page.isFinishing && retry.isFinishing)
    }
}
