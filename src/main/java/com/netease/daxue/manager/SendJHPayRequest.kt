/*
 * Sends a pay-order request with params and feeds each result to a PayResultCollector for payType;
 * the start and completion hooks are empty.
 */
package com.netease.daxue.manager

import android.app.Activity
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun SendJHPayRequest(params:Map<String, Any>, payType : Int, activity: Activity) {
    ApiFlows.requestFlow {
        ApiFlows.apiService().payOrder(params)
    }.onStart {
    }.onCompletion {
    }.collect(
        collector = PayResultCollector(activity = activity, payType = payType))
}
