/*
 * Drives a pay with a card that the SDK server blocks for risk, then answers the SMS challenge the
 * block raises. The pay screen comes from PayDriver. The risk page is built by hand from the
 * intent the pay screen tried to start, because Robolectric records started activities instead of
 * running them. The test counts riskSmsSent before and after the challenge, so it needs the
 * servers that ownServers starts in this class loader. PayDriver.logout after each test leaves the
 * next one signed out.
 */
package com.netease.daxue.epay

import android.content.Intent
import appserver.AppServer
import com.netease.daxue.epay.PayDriver.nextStarted
import com.netease.daxue.epay.PayDriver.waitUntil
import com.netease.epay.sdk.risk.ui.RiskActivity
import epayserver.EpayServer
import epayserver.riskSmsSent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import risk.RiskVerifyHost

/** A pay the SDK server blocks for risk (the data file flags the card) → the risk controller's SMS challenge → the pay goes on. */
@RunWith(RobolectricTestRunner::class)
class RiskChallengeTest {

    companion object {
        /**
         * The servers the listener started live outside Robolectric's class loader: this class starts its own (the
         * same address settings) so it can read the SMS codes the SDK server sends (the app server places its orders
         * there).
         */
        @BeforeClass
        @JvmStatic
        fun ownServers() {
            // Both properties are cleared before the start calls, so any value set earlier in this
            // JVM is gone when the two servers start.
            System.clearProperty(AppServer.PROPERTY)
            System.clearProperty(EpayServer.PROPERTY)
            AppServer.startForApp()
            EpayServer.startForApp()
        }
    }

    @After
    fun logout() = PayDriver.logout()

    @Test
    fun aPayWithTheFlaggedCardIsBlockedTheSmsChallengeIsAnsweredAndThePayGoesOn() {
        val pay = PayDriver.openPayScreen()
        // A snapshot of the count, so the later check asks for exactly one new SMS, whatever
        // earlier tests left in the shared list.
        val sentBefore = riskSmsSent.size
        // the card the data file flags for risk (建设银行 …5678)
        PayDriver.payWith(pay, "建设银行")
        // the server blocks the pay: the risk controller opens its page, which fetches the challenge (an SMS code)
        var riskIntent: Intent? = null
        // The Elvis chain keeps the first intent found: it tries the pay screen's shadow queue,
        // then PayDriver.nextStarted(), and stops once either gives one, so an intent taken off a
        // queue in one round is not lost in the next.
        waitUntil { riskIntent = riskIntent ?: shadowOf(pay).nextStartedActivity ?: nextStarted(); riskIntent != null }
        assertEquals(RiskActivity::class.java.name, riskIntent?.component?.className)
        // The block must not surface as a failed pay: no PayFailDialogFragment may be attached to
        // the pay screen.
        assertTrue(pay.supportFragmentManager.fragments.none { it is app.pay.PayFailDialogFragment })
        // Robolectric only records the start, so the risk page is created from the captured intent
        // and taken through its lifecycle by setup().
        val risk = Robolectric.buildActivity(RiskActivity::class.java, riskIntent).setup().get()
        waitUntil { risk.supportFragmentManager.fragments.any { it is RiskVerifyHost } }
        // single() fails the test if the page holds no host or more than one.
        val host = risk.supportFragmentManager.fragments.filterIsInstance<RiskVerifyHost>().single()
        assertEquals("已发送至:139****5678", host.smsTip.text.toString())
        assertEquals(sentBefore + 1, riskSmsSent.size)
        // the code the server sent, typed and confirmed: the blocked pay is sent again with it and ends not paid
        host.codeInput.setText(riskSmsSent.last().second)
        host.confirmButton.performClick()
        // After confirming, the pay that is sent again ends on the same not-paid result as every
        // pay here, and the risk page is finishing.
        assertTrue(PayDriver.notPaidShown(pay))
        assertTrue(risk.isFinishing)
    }
}
