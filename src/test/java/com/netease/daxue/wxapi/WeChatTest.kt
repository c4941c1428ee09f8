/*
 * Checks how the app's wxapi activities handle answers handed back by WeChat. answer packs a
 * response into a bundle, sends it through the open SDK's message channel, and returns the intent
 * that this started, which then launches the entry activity. For login, with a WeChat package
 * installed, the login action must send an auth request, and a successful code must log the user
 * in with a wx_ id at step 7. For pay, a success must ask the server, which reports the order
 * unpaid, and a cancel must show its toast. Both close the activity.
 */
package com.netease.daxue.wxapi

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import com.netease.core.util.LoginCredentials
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import com.netease.daxue.ScreenReader
import com.netease.daxue.compose.login.LoginVM
import com.netease.daxue.compose.login.WeChatLoginAction
import com.netease.daxue.manager.UserManager
import com.netease.daxue.network.getApiService
import com.netease.daxue.network.requestFlow
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** WeChat's answers (login, pay) as the WeChat app hands them to the app's wxapi activities. */
@RunWith(RobolectricTestRunner::class)
class WeChatTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Frames every 16 ms (as on a device) instead of every 1 ms: the pages animate without end. */
    @Before
    fun frames() {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // Logging out first keeps a user left by an earlier test out of this one.
        UserManager.logout()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitUntil(what: String, done: () -> Boolean) {
        // Polls like Pages.waitUntil for up to 15 s, but throws with the screen texts and the last
        // toast instead of returning false.
        repeat(300) { if (done()) return; Thread.sleep(50); idle(50) }
        throw AssertionError("timed out: $what; screen: ${ScreenReader.texts()}; toast: ${ShadowToast.getTextOfLatestToast()}")
    }

    /** The intent the WeChat app starts [activity] with to answer [resp] (WeChat open SDK's message channel). */
    private fun answer(activity: String, resp: BaseResp): Intent {
        val bundle = Bundle()
        resp.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // send starts the target activity through the application. Robolectric only records that
        // start, so nextStartedActivity returns the intent without launching anything.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = "${app.packageName}.wxapi.$activity"
            token = "com.tencent.mm.openapi.token"
            content = "weixin://sendresp"
            this.bundle = bundle
        })
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun authResponseWithACodeLogsTheUserIn() {
        // Installing a package named com.tencent.mm makes WeChat count as present, so the login
        // action goes on to send its request.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        // the login page's WeChat button (agreement ticked), on a plain activity: no page frames to run
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val vm = LoginVM()
        // The first state is the ticked agreement. The view model is kept so the login step can be
        // read later.
        WeChatLoginAction(mutableStateOf(true), vm, activity, mutableStateOf(false)).invoke()

        // the auth request went to WeChat
        val request = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", request.component?.packageName)
        // Rebuilds the request from the intent's extras, so its state can be echoed in the answer
        // below.
        val req = SendAuth.Req(request.extras)
        assertEquals("snsapi_userinfo", req.scope)

        val resp = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wxcode0815"; state = req.state }
        Robolectric.buildActivity(WXEntryActivity::class.java, answer("WXEntryActivity", resp)).setup()
        // Login goes on in other threads after the activity starts, so step 7 is polled.
        waitUntil("logged in") { vm.stepState.value == 7 }
        assertTrue(LoginCredentials.ursIdFlow.value!!.startsWith("wx_"))
        assertEquals(LoginCredentials.ursIdFlow.value, UserManager.getUser()?.account)
        assertEquals("urs", UserManager.loginTypeFlow.value)
        // step 7: a WeChat account has no phone yet, the login page goes on to bind one
    }

    /**
     * Logs in and places an order through the API only, without any screen. The trade id is cut
     * from the returned query string: for example, tradeId=T5-7&goodsId=1001 gives T5-7.
     */
    private fun loginDirectly(): String = runBlocking {
        LoginCredentials.ursIdFlow.value = "payer-${System.nanoTime()}@163.com"
        LoginCredentials.ursTokenFlow.value = "tk-pay"
        requestFlow { initUser(hashMapOf()) }.first()
        val order = requestFlow { getApiService().payOrder(mapOf("goodsId" to "1001", "num" to 1)) }.first()
        order.data!!.substringAfter("tradeId=").substringBefore('&')
    }

    @Test
    fun paidResponseAsksTheServerWhichAnswersNotPaid() {
        val tradeId = loginDirectly()
        // extData carries the trade id, so the pay activity asks the server about that order.
        val resp = PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK; extData = tradeId }
        val activity = Robolectric.buildActivity(WXPayEntryActivity::class.java, answer("WXPayEntryActivity", resp)).setup().get()
        // Polled because the status check runs off the main thread; any toast ends the wait.
        waitUntil("server answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("充值失败!", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancelledPayShowsTheCancelToast() {
        val resp = PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL }
        val activity = Robolectric.buildActivity(WXPayEntryActivity::class.java, answer("WXPayEntryActivity", resp)).setup().get()
        // A cancel involves no request, so a single idle is enough for the toast.
        idle()
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
