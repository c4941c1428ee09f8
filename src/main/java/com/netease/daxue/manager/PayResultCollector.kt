/*
 * Turns a pay-order response into a payment call, with payType choosing the method. A 200 response
 * with non-empty data passes that data to NEPAggregatePay, using PayManagerState.stateHolder as
 * the callback. Any other code shows a toast and notifies PayManagerState.authListener.
 */
package com.netease.daxue.manager

import android.app.Activity
import android.text.TextUtils
import com.netease.core.util.ToastUtils
import com.netease.daxue.R
import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.UserModel
import com.netease.nepaggregate.sdk.open.NEPAggregatePay
import kotlinx.coroutines.flow.FlowCollector

class PayResultCollector (private val activity: Activity, private val payType : Int):
    FlowCollector<ApiBase<String>> {
    override suspend fun emit(value: ApiBase<String>) {
        // Only a 200 response with non-empty data starts a payment; a 200 with empty or null data
        // shows the failure toast.
        if (value.code == 200) {
            if (!TextUtils.isEmpty(value.data)) {
                value.data?.let {
                    val pay = NEPAggregatePay(activity)
                    val payCallback = PayManagerState.stateHolder
                    // 1 calls aliPay, 2 calls wxPay and 4 calls ePay with the current user's login
                    // token, which is null when there is no user; any other value does nothing.
                    when (payType) {
                        1 -> {
                            pay.aliPay(it, payCallback)
                        }
                        2 -> {
                            pay.wxPay(it, payCallback)
                        }
                        4 -> {
                            val user: UserModel? = UserManager.getUser()
                            pay.ePay(it, payCallback, user?.loginToken)
                        }
                    }
                }
            } else {
                ToastUtils.showToast("支付失败!")
            }
        } else {
            if (value.code == -1) {
                ToastUtils.showToastRes(R.string.default_network_error);
            } else {
                ToastUtils.showToast(value.message ?: "")
            }
            // Runs for every non-200 code, after the toast, and the message passed may be null.
            PayManagerState.authListener?.onTokenReceived(value.message)
        }
    }
}
