/*
 * Starts every test server once, when the JUnit run starts through the surefire listener. The
 * order is app server, push, analytics collector, HTTP-DNS, then payment, so each address property
 * is set before the first test builds the application.
 */
package com.netease.daxue.network

import appserver.AppServer
import collector.Collector
import epayserver.EpayServer
import httpdnsserver.HttpDnsServer
import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import pushserver.PushServer

/**
 * Starts the app-server stand-in (stubs/appserver) once per test JVM, before any test creates the
 * application, and sets -Ddaxue.server to its address (pom: surefire listener); likewise the push registration
 * stand-in (stubs/pushserver, -Ddaxue.push.server) and the analytics collector (stubs/collector,
 * -Ddaxue.analytics.server) and the HTTP-DNS servers (stubs/httpdnsserver, -Ddaxue.httpdns.server) and the payment
 * SDK's server (stubs/epayserver, -Ddaxue.epay.server).
 */
class AppServerListener : RunListener() {
    /**
     * Only the timing of this callback matters: it fires once before any test, and description is
     * never read.
     */
    override fun testRunStarted(description: Description?) {
        AppServer.startForApp()
        PushServer.startForApp()
        Collector.startForApp()
        HttpDnsServer.startForApp()
        EpayServer.startForApp()
    }
}
