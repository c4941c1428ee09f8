/*
 * Answers the web call "getUserInfo" synchronously with UserManager's headers, ignoring the
 * payload; a null callback means no reply.
 */
package com.netease.daxue.manager.web.protocol

import com.netease.daxue.manager.UserManager
import oblaza.SchemeCallback

/**
 * Web 端App 交互 "getUserInfo"
 */
class GetUserInfoProtocol: WebProtocol<Any> {
    override val key: String
        get() = "getUserInfo"
    override fun paramType(): Class<Any> = Any::class.java

    override fun handle(data: Any?, callback: SchemeCallback?) {
        callback?.onSuccess(UserManager.buildHeaders())
    }
}
