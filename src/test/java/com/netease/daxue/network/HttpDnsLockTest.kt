/*
 * Checks the HTTP-DNS domain lock round trip. The test binds the service keeper's IPC service to a
 * created instance, starts the HTTP-DNS server and SDK, then asks ResultNotifyService for the same
 * domain three times around one release. It records which callback each attempt got.
 */
package com.netease.daxue.network

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import callback.VoidCallback
import com.netease.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService
import com.netease.httpdns.HttpDnsService
import com.netease.httpdns.ipc.ResultNotifyService
import httpdnsserver.HttpDnsServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** HTTP-DNS request locks: taken and released at the service keeper's IPC server, reached through its binder. */
@RunWith(RobolectricTestRunner::class)
class HttpDnsLockTest {

    @Test
    fun aDomainLockIsRefusedWhileHeldAndGrantedAgainAfterItsRelease() {
        val app = RuntimeEnvironment.getApplication()
        // Binding IPCCommunicationAndroidService hands out the binder of a created instance, as the system would.
        val intent = Intent(app, IPCCommunicationAndroidService::class.java)
        // setupService creates the instance and runs its onCreate, so onBind hands out the binder
        // of a live service.
        val service = Robolectric.setupService(IPCCommunicationAndroidService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, IPCCommunicationAndroidService::class.java), service.onBind(intent))
        HttpDnsServer.startForApp()
        HttpDnsService.getInstance().init(app)
        // Delivers the bind connection and the SDK's init work that are waiting on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle()

        val answers = mutableListOf<String>()
        fun tryLock() = ResultNotifyService.getInstance().tryDomainRequest("lock.example", 60_000,
            VoidCallback { answers.add("locked") }, VoidCallback { answers.add("missed") })
        tryLock()
        tryLock()
        ResultNotifyService.getInstance().release("lock.example")
        tryLock()
        // The callbacks run before each tryDomainRequest returns, so the list is complete without
        // idling: granted, refused while held, then granted after the release.
        assertEquals(listOf("locked", "missed", "locked"), answers)
    }
}
