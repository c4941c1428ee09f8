/*
 * Checks that the SIM phone check runs only after a CPhoneLauncher has fetched the quick-login
 * business id, and that a later launcher then runs it at once. The telephony shadow is given the
 * account's mobile as the line number. A SetPwdActivity is built only to host the launchers.
 * PswState.simChecked records the checks that reached the server.
 */
package com.netease.daxue.epay

import android.content.Context
import android.telephony.TelephonyManager
import app.cardpay.CPhoneLauncher
import app.config.BizTypes
import com.netease.daxue.epay.EpaySession.waitUntil
import com.netease.epay.sdk.psw.setpwd.SetPwdActivity
import epayserver.PswState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The SIM phone check as the pay pages start it (PayBaseFragment: a CPhoneLauncher per page): the first fetches the
 * quick-login business id, the next launches CPhoneEntrance, whose carrier token must name the account's mobile.
 */
@RunWith(RobolectricTestRunner::class)
class SimPhoneCheckTest {

    @Test
    fun aSimHoldingTheAccountsMobilePassesTheCheckOnceTheBusinessIdIsKnown() {
        EpaySession.open(BizTypes.BIZ_Epay)
        val tm = RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(tm).setLine1Number("13912345678")
        val page = Robolectric.buildActivity(SetPwdActivity::class.java).setup().get()
        val first = CPhoneLauncher(page)
        first.launchCPhone("quickpay", "QP1")
        // The first launch only fetches the id: businessId turns non-null, and no check is
        // recorded yet.
        waitUntil { first.businessId != null }
        assertEquals("yd-business-0001", first.businessId)
        assertTrue(PswState.simChecked.isEmpty())
        // a later page's launcher has the id at once and runs the check
        CPhoneLauncher(page).launchCPhone("quickpay", "QP2")
        waitUntil { PswState.simChecked.isNotEmpty() }
        assertEquals(1, PswState.simChecked.size)
    }
}
