package com.netease.daxue.network

import appserver.AppServer
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Starts the app-server stand-in (stubs/appserver) once per test JVM, before any test creates the
 * application, and sets -Ddaxue.server to its address (pom: surefire listener).
 */
class AppServerListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        AppServer.startForApp()
    }
}
