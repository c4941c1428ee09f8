/*
 * Starts the HTTP-DNS SDK against its test server and looks a domain up twice. The first lookup
 * answers empty and hands the addresses to a listener; the second answers at once from the cache.
 * startedDns waits for the SDK's server list before any lookup. The server's lookup count shows
 * the second call never reached the network.
 */
package com.netease.daxue.network

import com.netease.httpdns.HttpDnsService
import com.netease.httpdns.listener.SingleHttpDnsListener
import com.netease.httpdns.request.HttpDnsRequestManager
import httpdnsserver.HttpDnsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** HTTP-DNS SDK: started as the login SDK's init starts it, it resolves through the HTTP-DNS server stand-in. */
@RunWith(RobolectricTestRunner::class)
class HttpDnsTest {

    @Test
    fun lookupReturnsTheServersAddressThenComesFromTheCache() {
        val server = HttpDnsServer.startForApp()
        val dns = startedDns()
        assertEquals(listOf("127.0.0.1"), firstLookUp(dns, "sdk.login.example"))

        val second = dns.getIpListByAsync("sdk.login.example", null)
        assertEquals(listOf("127.0.0.1"), second)
        // The server saw one lookup for two calls, so the second answer came from the cache.
        assertEquals(1, server.lookups("sdk.login.example"))
    }

    @Test
    fun aDomainGivenWithItsSchemeIsResolvedAndCachedUnderItsHost() {
        HttpDnsServer.startForApp()
        val dns = startedDns()
        assertEquals(listOf("127.0.0.1"), firstLookUp(dns, "https://pay.login.example"))
        // A non-empty answer with no listener shows the result was cached, even though the scheme
        // was passed along with the host.
        assertEquals(listOf("127.0.0.1"), dns.getIpListByAsync("https://pay.login.example", null))
    }

    private fun startedDns(): HttpDnsService {
        val dns = HttpDnsService.getInstance()
        dns.init(RuntimeEnvironment.getApplication())
        // The server list is asked 2 s after init, on the SDK's own threads.
        repeat(200) { if (!HttpDnsRequestManager.getInstance().isServerRequestSuccess) Thread.sleep(50) }
        assertTrue(HttpDnsRequestManager.getInstance().isServerRequestSuccess)
        return dns
    }

    /** A domain not yet cached: the call answers empty at once, and the listener gets the server's addresses. */
    private fun firstLookUp(dns: HttpDnsService, domain: String): List<String>? {
        val parsed = CountDownLatch(1)
        // Written on the SDK's thread. countDown before the write is seen and await after it make
        // the value visible here.
        var ips: List<String>? = null
        val first = dns.getIpListByAsync(domain, object : SingleHttpDnsListener {
            override fun onIpParsed(ip: String?) {}
            override fun onIpsParsed(list: MutableList<String>?) {
                ips = list
                parsed.countDown()
            }
        })
        assertTrue(first.isEmpty())
        assertTrue(parsed.await(10, TimeUnit.SECONDS))
        return ips
    }
}
