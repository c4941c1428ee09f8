/*
 * Completion hook for the user-info flow that does nothing, ignoring both a normal end and any
 * failure cause it receives.
 */
package com.netease.daxue.compose.login

import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.UserModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 拉取用户信息结束时的回调，不做任何处理
 */
class UserInfoCompletion : suspend (FlowCollector<ApiBase<UserModel>>, Throwable?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ApiBase<UserModel>>, cause: Throwable?) {
    }
}
