/*
 * Handles the "updateUserInfo" web call by asking UserManager to refresh user info; the parameter
 * is ignored and the callback is never invoked.
 */
package com.netease.daxue.manager.web.protocol

import com.netease.daxue.manager.UserManager
import oblaza.SchemeCallback

class UpdateUserInfoProtocol : WebProtocol<Any> {

    override val key: String
        get() = "updateUserInfo"

    override fun paramType() = Any::class.java

    override fun handle(param: Any?, callback: SchemeCallback?) {
        UserManager.refreshUserInfo()
    }

}
