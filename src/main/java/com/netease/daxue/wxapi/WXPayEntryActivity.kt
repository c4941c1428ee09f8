/*
 * Handles WeChat payment results passed in by the WeChat SDK and turns them into a top-up outcome
 * for the user. onCreate and onNewIntent both give the incoming intent to the same IWXAPI
 * instance, which calls back onResp with this activity as handler. On pay code 0, the value in
 * extData is sent to the server through checkPayStatus, and the server's code picks the toast.
 * Each pay response path ends with finish().
 */
package com.netease.daxue.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.netease.core.util.HclLogger
import com.netease.core.util.ToastUtils
import com.netease.daxue.R
import com.netease.daxue.network.getApiService
import com.netease.daxue.network.requestFlow
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Set in onCreate and reused by onNewIntent, so later intents go through the same API object.
     */
    private var wxApi: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi?.handleIntent(intent, this)
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent keeps getIntent() in step with the one just given to the SDK.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    /**
     * 请求回调结果处理
     *
     * @param resp
     * 返回结果，成功：0，失败：-1
     */
    override fun onResp(resp: BaseResp) {
        HclLogger.i(TAG, "onPayFinish, errCode = " + resp.errCode)
        // Only pay responses are handled; any other response type shows nothing and leaves the
        // activity open.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val response = resp as PayResp
            when (resp.errCode) {
                0 -> {
                    // extData is sent to the server unchanged as the tradeId to check.
                    val thirdTradeNumber = response.extData
                    val params: MutableMap<String, String> = HashMap()
                    params["tradeId"] = thirdTradeNumber
                    // Runs on the main dispatcher, so the toast and finish() in collect run on the
                    // UI thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        requestFlow {
                            getApiService().checkPayStatus(params)
                        }.onStart {
                        }.onCompletion {
                        }.collect {
                            // Only a server code of 200 counts as success; any other code shows
                            // the same failure toast as pay code -1.
                            if (it.code == 200) {
                                HclLogger.d("onSuccess pay--", it.message.toString())
                                ToastUtils.showToast("充值成功!")
                                finish()
                            } else {
                                ToastUtils.showToast("充值失败!")
                                finish()
                            }
                        }
                    }
                }

                -1 -> {
                    ToastUtils.showToast("充值失败!")
                    finish()
                }

                -2 -> {
                    // Code -2 shows the user_cancel string instead of the failure toast.
                    ToastUtils.showToastRes(R.string.user_cancel)
                    finish()
                }

                else -> finish()
            }
        }
    }

    companion object {
        private const val TAG = "MicroMsg.SDKSample.WXPayEntryActivity"
    }
}
