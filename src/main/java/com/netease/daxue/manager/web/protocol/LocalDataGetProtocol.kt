/*
 * Bridge handler for "getLocalData": it reads a string that setLocalData stored under the same
 * "LocalDataProtocol_" prefix and returns it through the callback.
 */
package com.netease.daxue.manager.web.protocol

import com.netease.core.util.DataStoreUtil
import com.netease.daxue.model.BaseModel
import oblaza.SchemeCallback

class LocalDataGetProtocol: AbstractProtocol<LocalDataGetProtocol.Param>() {
    data class Param (var key: String?=null) : BaseModel()

    override val key: String
        get() = "getLocalData"

    override fun paramType(): Class<Param> {
        return Param::class.java
    }

    override fun handle(data: Param?, callback: SchemeCallback?) {
        var str: String? = null
        val key = data?.key
        // A null or empty key answers onSuccess(null) without reading; with a valid key but no
        // stored value, the getString default is returned.
        if (!key.isNullOrEmpty()) {
            str = DataStoreUtil.getString("LocalDataProtocol_$key", "")
        }
        callback?.onSuccess(str)
    }
}
