/*
 * Handles the "appPay" call by checking the request, building an order parameter map and starting
 * a payment request on the main thread. The checks run in order: a 300 ms repeat-call guard,
 * network connectivity, an installed WeChat app for channel 2, and a non-empty purchase. On
 * rejection, PayManagerState.pendingToken carries the toast text, which is empty for silent
 * rejections. On success, the wrapped callback is stored in PayManagerState.authListener before
 * SendJHPayRequest runs.
 */
package com.netease.daxue.manager.web.protocol

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import androidx.fragment.app.FragmentActivity
import com.netease.core.util.ToastUtils
import com.netease.daxue.R
import com.netease.daxue.app.DXApplication
import com.netease.daxue.manager.PayManagerState
import com.netease.daxue.manager.SendJHPayRequest
import com.netease.daxue.model.BaseModel
import com.netease.daxue.util.TimestampHolder
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import oblaza.SchemeCallback

/**
 * 视为客户端提供给前端的支付API调用协议
 */
class PayProtocol(activity: FragmentActivity?) :
    WebProtocol<PayProtocol.Param> {
    val activity: Activity? = activity

    override val key: String
        get() = "appPay"

    data class Param(
        var channelId: Int? = null,
        var goodsId: Long? = null,
        var num: Int? = null,
        var orderTypeId: Int? = null,
        var userCouponId: Long? = null
    ) : BaseModel()

    override fun handle(data: Param?, callback: SchemeCallback) {
        val channelId = data?.channelId
        val goodsId = data?.goodsId
        /**
         * A missing num counts as 0, while the other fields stay null and are checked below.
         */
        val num = data?.num ?: 0
        val orderTypeId = data?.orderTypeId
        val userCouponId = data?.userCouponId
        val handleCallback = CallbackAdapter(callback)
        /**
         * Without channelId, goodsId and orderTypeId the call returns with no toast and no
         * callback; a null activity also skips everything.
         */
        if (channelId != null && goodsId != null && orderTypeId != null) {
            activity?.run {
                // 300 毫秒内的重复调用不予处理
                val canPay = run funcInterval@{
                    val currentTime = System.currentTimeMillis()
                    val interval = currentTime - TimestampHolder.lastClickTime
                    // The timestamp is updated even when the call is rejected, so every call
                    // within 300 ms of the previous one fails: calls at 1000, 1200 and 1400 ms let
                    // only the first through.
                    TimestampHolder.lastClickTime = currentTime
                    if (interval < 300L) {
                        PayManagerState.pendingToken = ""
                        return@funcInterval false
                    }
                    val context: Context = DXApplication.instance!!
                    var isConnected = false
                    try {
                        val manager =
                            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        if (manager.activeNetworkInfo != null) {
                            // If the service lookup throws, isConnected stays false and the call
                            // is treated as offline.
                            isConnected = manager.activeNetworkInfo?.isConnected ?: false
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (!isConnected) {
                        PayManagerState.pendingToken = DXApplication.instance!!.getString(R.string.default_network_error)
                        return@funcInterval false
                    }
                    if (channelId == 2) {
                        if (!WXAPIFactory.createWXAPI(DXApplication.instance!!, "").isWXAppInstalled) {
                            PayManagerState.pendingToken = DXApplication.instance!!.getString(R.string.WX_NOT_INSTALLED)
                            return@funcInterval false
                        }

                    }
                    // Zero goods and zero quantity means nothing to buy, so the call is rejected
                    // silently with an empty message.
                    if (goodsId == 0L && num == 0) {
                        PayManagerState.pendingToken = ""
                        return@funcInterval false
                    }
                    return@funcInterval true
                }
                if (!canPay) {
                    // Shows the message chosen by the guard above, which is an empty string for
                    // the repeat-call and empty-purchase cases.
                    ToastUtils.showToast(PayManagerState.pendingToken ?: "")
                    return
                }

                var goodsIdStr = ""
                var mNum = 0
                // A goods id wins over a quantity: goodsId 0 with num 3 sends "0" and 3, while
                // goodsId 12 with num 3 sends "12" and 0.
                if (goodsId == 0L && num != 0) {
                    goodsIdStr = "0"
                    mNum = num
                }
                if (goodsId != 0L) {
                    goodsIdStr = goodsId.toString()
                    mNum = 0
                }
                // An orderTypeId of 0 is sent as 1; any other value is sent unchanged.
                val mOrderTypeId = if (orderTypeId == 0) 1 else orderTypeId

                val params = HashMap<String, Any>().apply {
                    this["channelId"] = channelId.toString()
                    this["goodsId"] = goodsIdStr
                    this["num"] = mNum
                    this["orderTypeId"] = mOrderTypeId
                    if (userCouponId != null) {
                        this["userCouponId"] = userCouponId
                    }
                }
                // The listener is set before the request starts, so the payment result can reach
                // the web page's callback.
                PayManagerState.authListener = handleCallback
                // Only channels 1, 2 and 4 send a request; other channel ids still set the
                // listener, but nothing is sent.
                when (channelId) {
                    1, 2, 4 ->
                        CoroutineScope(Dispatchers.Main).launch {
                            SendJHPayRequest(params, channelId, this@run)
                        }
                }
            }
        }
    }

    override fun paramType(): Class<Param> {
        return Param::class.java
    }


}
