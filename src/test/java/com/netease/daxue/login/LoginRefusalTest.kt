/*
 * Requests a real code for a mobile, enters a different six-digit code, and checks that the login
 * is refused with the server's toast. Nothing of a login may remain: UserManager, LoginCredentials
 * and the login SDK's stored token are all empty, and the mobile form stays. Methods run in name
 * order, and LoginDriver's before-test steps start each one logged out.
 */
package com.netease.daxue.login

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.LoginCredentials
import com.netease.daxue.MainActivity
import com.netease.daxue.ScreenReader
import com.netease.daxue.manager.UserManager
import com.netease.daxue.network.requestFlow
import com.netease.loginapi.URSdk
import config.AppHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import loginserver.LoginServer
import appserver.AppServer
import com.netease.daxue.manager.privacy.PrivacyStrategyManager
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.URSAPICallback
import com.netease.loginapi.expose.vo.LoginOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** A login the sign-in server refuses. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class LoginRefusalTest : LoginDriver() {

    @Test
    fun wrongCodeStaysLoggedOutWithTheServersMessage() {
        openLoginPage()
        // The agreement is ticked first, so the refusal can only come from the server.
        tickAgreement()
        val code = requestCode("13800002222")
        // Adding one and wrapping within six digits gives a code that is always wrong yet well
        // formed: "123456" becomes "123457", and "999999" gives 1000000 % 1000000 = 0, padded to
        // "000000".
        type(1, ((code.toInt() + 1) % 1000000).toString().padStart(6, '0'))
        ScreenReader.click("登录")
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // Half a second more lets any late login work run before the checks.
        idle(500)
        assertFalse(UserManager.isLoggedIn())
        assertEquals("", LoginCredentials.ursTokenFlow.value.orEmpty())
        // The SDK's own config must hold no token either, not only the app's flow.
        assertNull(URSdk.getConfig(AppHolder.application).token)
        assertTrue("手机号登录" in ScreenReader.texts())
    }
}
