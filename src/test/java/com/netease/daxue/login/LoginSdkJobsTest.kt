/*
 * Calls login SDK jobs directly and checks both the callback answers and the SDK config they leave
 * behind. The jobs are token refresh, QR login, mail registration, the second check, web ticket
 * exchange, one-click login and an older OAuth entry. Every call goes through call(), which turns
 * the asynchronous callback into an Answer by polling with LoginDriver's waitUntil, and step()
 * does the same for one-click steps. Most tests first sign in by SMS through signInByMobile,
 * reading the code from LoginServer. Privacy consent is given before each test so the SDK is
 * started.
 */
package com.netease.daxue.login

import com.netease.daxue.manager.privacy.PrivacyStrategyManager
import com.netease.loginapi.URSdk
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.URSAPIBuilder
import com.netease.loginapi.expose.URSAPICallback
import com.netease.loginapi.expose.vo.LoginOptions
import com.netease.loginapi.library.vo.export.NEQRCodeInfoManager
import config.AppHolder
import loginserver.LoginServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import android.content.Context
import android.telephony.TelephonyManager
import com.netease.loginapi.expose.OnePassLoginTicket
import com.netease.loginapi.expose.vo.UrsUser
import com.netease.urs.android.sfl.OnePassSdkConfig
import com.netease.urs.android.sfl.OnePassSdkImpl
import com.netease.urs.android.sfl.callback.Callback
import com.netease.oauth.NEOauth

/**
 * The login SDK's jobs the app's screens don't start, called through its façade (URSdk.attach) as an
 * app would, after the app's own SDK start-up, against the sign-in stand-in.
 */
class LoginSdkJobsTest : LoginDriver() {

    /** One request's answer: its API and data, or its error code and message. */
    private data class Answer(val api: URSAPI?, val data: Any?, val tag: Any?, val code: Int = 0, val msg: String? = null)

    /**
     * These are getters, so product and config are looked up on every use and assertions see the
     * config as each call left it; !! fails if the app set no product.
     */
    private val product get() = AppHolder.ursProduct!!
    private val config get() = URSdk.getConfig(AppHolder.application)

    @Before
    fun sdk() {
        // Runs after LoginDriver's before-test steps and gives consent before any SDK call.
        PrivacyStrategyManager.onPrivacyAgreed()
    }

    /**
     * The builder comes from URSdk.attach, bound to this callback, and request picks the job. A
     * success stores the action, data and tag with code 0. An error stores its code and message
     * and keeps the pojo as data. The wait ends at the first answer.
     */
    private fun call(request: (URSAPIBuilder) -> Unit): Answer {
        var answer: Answer? = null
        request(URSdk.attach(product, object : URSAPICallback {
            override fun onSuccess(action: URSAPI?, data: Any?, tag: Any?) { answer = Answer(action, data, tag) }
            override fun onError(action: URSAPI?, type: Int, code: Int, msg: String?, pojo: Any?, tag: Any?) {
                answer = Answer(action, pojo, tag, code, msg)
            }
        }))
        waitUntil("answer") { answer != null }
        return answer!!
    }

    private fun signInByMobile(mobile: String) {
        call { it.aquireSmsCode(mobile) }
        // The code LoginServer recorded for the mobile completes the sign-in, and the mobile
        // becomes the config's id.
        val answer = call { it.vertifySmsCode(mobile, LoginServer.sentCode(mobile)!!, LoginOptions(LoginOptions.AccountType.MOBILE)) }
        assertEquals(URSAPI.MOBILE_LOGIN, answer.api)
        assertEquals(mobile, config.id)
    }

    @Test
    fun tokenRefreshKeepsTheNewTokenAndTheOldOneEnds() {
        signInByMobile("13700002222")
        // The token from the SMS sign-in, kept so it can be put back later.
        val old = config.token!!
        val refreshed = call { it.requestCheckToken() }
        assertEquals(URSAPI.CHECK_TOKEN, refreshed.api)
        assertEquals(0, refreshed.code)
        val token = config.token!!
        // The refresh hands out a new token while the id stays the mobile.
        assertNotEquals(old, token)
        assertEquals("13700002222", config.id)
        assertEquals(URSAPI.CHECK_MOBILE_TOKEN, call { it.vertifyMobileToken() }.api)

        // With the old token put back, both the mobile-token check and a refresh fail with 401, so
        // the refresh ended the old token.
        config.setToken(old)
        val refused = call { it.vertifyMobileToken() }
        assertEquals(401, refused.code)
        assertEquals(401, call { it.requestCheckToken() }.code)
    }

    @Test
    fun qrLoginIsScannedThenConfirmedOnceBySignedInAccount() {
        signInByMobile("13700003333")
        val uuid = "5f0c2a9e-1b7d-4e0a-9f51-2c3d4e5f6a7b"
        // Confirming before any scan is refused with the server's message.
        val early = call { it.requestQRCodeAuth(uuid, true) }
        assertEquals("请先扫码", early.msg)

        // Passing false scans the code; the tag carries the uuid back, and NEQRCodeInfoManager
        // holds each code's state text by uuid.
        val scanned = call { it.requestQRCodeAuth(uuid, false) }
        assertEquals(URSAPI.QR_AUTH, scanned.api)
        assertEquals(uuid, scanned.tag)
        assertEquals("已扫码，请确认登录", NEQRCodeInfoManager.getQRCodeInfo(uuid))
        call { it.requestQRCodeAuth(uuid, true) }
        assertEquals("已确认登录", NEQRCodeInfoManager.getQRCodeInfo(uuid))

        // A second confirm of the same code is refused, so each code confirms only once.
        assertEquals("二维码已失效", call { it.requestQRCodeAuth(uuid, true) }.msg)
    }

    @Test
    fun mailRegistrationSignsTheNewAccountInAndItsPasswordLogsInLater() {
        val answer = call { it.registerMailUser("newcomer@163.com", "pass1234") }
        assertEquals(URSAPI.REGISTER_MAIL_USER, answer.api)
        assertEquals("newcomer@163.com", config.id)
        assertEquals(LoginOptions.AccountType.EMAIL, config.accountType)
        val first = config.token!!

        // The same address in another letter case is refused as already registered.
        assertEquals("该邮箱已注册", call { it.registerMailUser("Newcomer@163.com", "other") }.msg)
        // A wrong password is refused; the right one logs in with a token that differs from the
        // registration's.
        assertEquals("密码错误", call { it.requestURSLogin("newcomer@163.com", "pass12345", null) }.msg)
        assertEquals(URSAPI.LOGIN, call { it.requestURSLogin("newcomer@163.com", "pass1234", null) }.api)
        assertNotEquals(first, config.token)
    }

    @Test
    fun secondCheckTakesOnlyTheCodeSentToTheAccountsMobile() {
        signInByMobile("13700004444")
        assertEquals(URSAPI.SEND_SECOND_CHECK_VERIFY_CODE, call { it.sendSecondCheckVerifyCode() }.api)
        val code = LoginServer.sentCode("13700004444")!!
        // Adds one and keeps the code's length: "000123" gives "000124", while "999999" gives
        // 1000000 and takeLast(6) leaves "000000".
        val wrong = (code.toInt() + 1).toString().padStart(code.length, '0').takeLast(code.length)
        assertEquals("验证码错误", call { it.confirmSecondCheck(wrong) }.msg)
        val confirmed = call { it.confirmSecondCheck(code) }
        assertEquals(URSAPI.CONFIRM_SECOND_CHECK, confirmed.api)
        assertEquals(0, confirmed.code)
    }

    @Test
    fun webTicketOfTheLoginSignsInOnceElsewhere() {
        signInByMobile("13700005555")
        // On success, data is a web URL that carries the ticket as a query parameter.
        val url = call { it.requestToken2Ticket(null, null, null) }.data as String
        assertTrue(url, url.startsWith("http://reg.sso.example/Main.jsp?ticket="))
        val ticket = android.net.Uri.parse(url).getQueryParameter("ticket")!!

        // With the login data cleared, the ticket alone signs the same account in; exchanging it a
        // second time is refused.
        config.clearLoginData()
        assertEquals(URSAPI.EXCHANGE_TOKEN_BY_CROSS_APP_TICKET, call { it.exchangeTokenByCrossAppTicket(ticket) }.api)
        assertEquals("13700005555", config.id)
        assertEquals("票据无效", call { it.exchangeTokenByCrossAppTicket(ticket) }.msg)
    }

    /** A one-click step's result, or its error. */
    private fun <T> step(run: (Callback<T>) -> Unit): Any? {
        var result: Any? = null
        run(object : Callback<T> {
            override fun onSuccess(value: T) { result = value }
            override fun onError(code: Int, message: String?) { result = "error $code $message" }
        })
        waitUntil("one-click step") { result != null }
        return result
    }

    @Test
    fun oneClickLoginSignsInTheSimsNumberWithItsTicketOnce() {
        val sdk = OnePassSdkImpl(product, OnePassSdkConfig("biz-daxue"))
        // With no line number on the SDK's context, the number lookup fails with code 502.
        assertEquals("error 502 无法获取本机号码", step<String> { sdk.tryGetPhoneNumber(it) })

        // the SIM's number, as the SDK's context sees it
        val phone = URSdk.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(phone).setLine1Number("13700006666")
        // The line number and both phone permissions go on the SDK's context, where the lookup
        // reads them.
        shadowOf(URSdk.getContext() as android.app.Application).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_PHONE_NUMBERS)
        // the first call runs SDK init (app id and key from the sign-in server) before the carrier's pre-fetch
        assertEquals("13700006666", step<String> { sdk.tryGetPhoneNumber(it) })
        // A non-empty appId shows that SDK init ran within the same call.
        assertTrue(config.appId!!.isNotEmpty())
        val ticket = step<OnePassLoginTicket> { sdk.getOnePassLoginTicket(it) } as OnePassLoginTicket
        // The ticket signs in the SIM's number, and its token becomes the config's token.
        val user = step<UrsUser> { sdk.doTicketLogin(ticket.ticket, null, it) } as UrsUser
        assertEquals("13700006666", user.ssn)
        assertEquals("13700006666", config.id)
        assertEquals(user.token, config.token)
        // Reusing the ticket fails with code 421.
        assertTrue(step<UrsUser> { sdk.doTicketLogin(ticket.ticket, null, it) }.toString().startsWith("error 421"))
    }

    @Test
    fun olderApiAlipayCodeSignsInItsAccount() {
        // The config is cleared first, so the token being waited for can only come from the OAuth
        // login.
        config.clearLoginData()
        // The OAuth instance is created from a JSON config before getInstance(product) is used;
        // requestOauthLogin then hands in an auth code.
        NEOauth.createInstance(AppHolder.application, org.json.JSONObject("{\"target\":0,\"app_id\":\"2021000000000000\",\"pid\":\"2088000000000000\"}"))
        NEOauth.getInstance(product).requestOauthLogin(0, null, "auth_code_4f2a9c")
        waitUntil("signed in") { config.token != null }
        assertTrue(config.id!!, config.id!!.startsWith("alipay_"))
    }
}
