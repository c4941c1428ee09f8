/*
 * Bridge handler for "setLocalData": it stores a page-supplied string in DataStoreUtil under
 * "LocalDataProtocol_" plus the key, which is the namespace getLocalData reads.
 */
package com.netease.daxue.manager.web.protocol

import com.netease.core.util.DataStoreUtil
import com.netease.daxue.model.BaseModel
import oblaza.SchemeCallback

class LocalDataSetProtocol : AbstractProtocol<LocalDataSetProtocol.Param>() {
    data class Param (var key: String?=null, var value: String?=null) : BaseModel()

    override val key: String
        get() = "setLocalData"

    override fun paramType(): Class<Param> {
        return Param::class.java
    }

    override fun handle(data: Param?, callback: SchemeCallback?) {
        val key = data?.key
        val value = data?.value

        // Both key and value must be non-empty; otherwise nothing is written and any stored value
        // stays unchanged. No reply is sent either way.
        if (!key.isNullOrEmpty() && !value.isNullOrEmpty()) {
            DataStoreUtil.setString("LocalDataProtocol_$key", value)
        }
    }
}
