/*
 * Pays from the balance, then checks two things: the pay reaches its normal not-paid end, and a
 * key pair was stored on the device.
 */
package com.netease.daxue.epay

import android.content.Context
import com.netease.daxue.epay.PayDriver.waitUntil
import com.netease.epay.sdk.rsa.RsaController
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A balance pay the server wants signed: the rsa controller signs it with the device's certificate and the pay goes on. */
@RunWith(RobolectricTestRunner::class)
class RsaSignTest {

    @After
    fun logout() = PayDriver.logout()

    @Test
    fun aBalancePayIsSignedWithTheDeviceCertificateAndEndsNotPaid() {
        val pay = PayDriver.openPayScreen()
        PayDriver.payWith(pay, "余额")
        // without the signature the server refuses the pay ("缺少支付签名"); with it the pay ends as every pay does
        assertTrue(PayDriver.notPaidShown(pay))
        // The rsa controller keeps its keys in the app's private SharedPreferences under
        // RsaController.PREFS, and both entries must exist after the pay.
        val ca = RuntimeEnvironment.getApplication().getSharedPreferences(RsaController.PREFS, Context.MODE_PRIVATE)
        assertTrue(ca.contains("private") && ca.contains("public"))
    }
}
