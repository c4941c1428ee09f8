package com.netease.daxue.manager.web.protocol

import com.netease.daxue.manager.UserManager
import oblaza.SchemeCallback

class UpdateUserInfoProtocol : WebProtocol<Any> {

    override fun getKey() = "updateUserInfo"

    override fun getParamClass() = Any::class.java

    override fun doTransfer(param: Any?, callback: SchemeCallback?) {
        UserManager.refreshUserInfo()
    }

}
