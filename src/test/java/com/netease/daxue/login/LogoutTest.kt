/*
 * Signs a user in without the login page, then logs out through My info and checks that every
 * store of the login is emptied. It starts MainActivity, agrees to privacy, and drives the login
 * SDK directly through URSdk.attach, reading the sent code from LoginServer. A callback records
 * each step's action name. The app's post-login steps are then repeated: saveCredentials,
 * saveLoginType and saveUser with initUser's data. After tapping through the logout confirmation,
 * the test checks UserManager, LoginCredentials, DataStoreUtil and the SDK config, including what
 * loadOld reads back.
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Logout from My info. */
class LogoutTest : LoginDriver() {

    @Test
    fun logoutFromMyInfoClearsTheSdksAndTheAppsLogin() {
        // Both flags are stored before MainActivity is built, so its start-up already sees them.
        DataStoreUtil.setBoolean("privacy_dialog_show", true)
        DataStoreUtil.setBoolean("isShowNotificationPermissionDialog", false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(1600)
        waitUntil("main page") { "我的" in ScreenReader.texts() }
        // signed in through the SDK itself (as the login page does, after the app's start-up), then the app's steps after login
        PrivacyStrategyManager.onPrivacyAgreed()
        // ursProduct is read only after onPrivacyAgreed and must be non-null for the SDK calls
        // below.
        val product = AppHolder.ursProduct!!
        val mobile = "13600005555"
        val done = mutableListOf<String>()
        // Success appends the action's name and failure appends "error …", so a failure still ends
        // the waits below but then breaks the exact-list assertion.
        val callback = object : URSAPICallback {
            override fun onSuccess(action: URSAPI?, data: Any?, tag: Any?) { done += action!!.name }
            override fun onError(action: URSAPI?, type: Int, code: Int, msg: String?, pojo: Any?, tag: Any?) { done += "error $msg" }
        }
        URSdk.attach(product, callback).aquireSmsCode(mobile)
        waitUntil("code sent") { done.isNotEmpty() }
        URSdk.attach(product, callback).vertifySmsCode(mobile, LoginServer.sentCode(mobile)!!, LoginOptions(LoginOptions.AccountType.MOBILE))
        // Two entries mean both answers arrived: the first is the SMS request, the second the
        // login.
        waitUntil("signed in") { done.size == 2 }
        assertEquals(listOf("AQUIRE_SMS_CODE", "MOBILE_LOGIN"), done)
        LoginCredentials.saveCredentials()
        UserManager.saveLoginType("phone")
        // initUser with an empty map gives the user that saveUser stores; only after these three
        // steps must isLoggedIn hold.
        UserManager.saveUser(runBlocking { requestFlow { initUser(hashMapOf()) }.first() }.data)
        assertTrue(UserManager.isLoggedIn())

        ScreenReader.click("我的")
        idle(500)
        // The My tab shows the user's nickname, and tapping it opens My info.
        ScreenReader.click(UserManager.getUser()!!.nickname!!)
        waitUntil("my info") { "退出登录" in ScreenReader.texts() }
        ScreenReader.click("退出登录")
        idle(200)
        // Logout takes two taps: the logout entry, then the confirmation.
        ScreenReader.click("确认退出")
        idle(500)

        assertFalse(UserManager.isLoggedIn())
        assertNull(UserManager.getUser())
        assertEquals("", LoginCredentials.ursIdFlow.value)
        assertEquals("", DataStoreUtil.getString("sp_login_user_token", ""))
        val config = URSdk.getConfig(AppHolder.application)
        assertNull(config.token)
        // nothing of the login is left in the SDK's store either
        config.loadOld()
        assertNull(config.id)
    }
}
