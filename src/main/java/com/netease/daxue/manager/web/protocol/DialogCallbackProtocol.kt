/*
 * Handles the "dialogCallback" web call, whose parameter arrives as a Gson LinkedTreeMap. A string
 * "callback" entry is passed to readDialogBox, and a string "bizType" entry picks which stored
 * dialog flag to update; both entries are optional and handled independently.
 */
package com.netease.daxue.manager.web.protocol

import com.google.gson.internal.LinkedTreeMap
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.manager.dialog.BizType
import com.netease.daxue.manager.dialog.readDialogBox
import oblaza.SchemeCallback

class DialogCallbackProtocol : WebProtocol<Any> {
    override fun handle(param: Any?, callback: SchemeCallback?) {
        (param as? LinkedTreeMap<*, *>)?.let {
            val cb = it["callback"]
            if (cb != null) {
                (cb as? String)?.apply {
                    readDialogBox(this)
                }
            }
            val bizType = it["bizType"]
            if (bizType != null) {
                (bizType as? String)?.apply {
                    // toInt throws NumberFormatException on a non-numeric string such as "x";
                    // codes that match neither case change nothing.
                    when (this.toInt()) {
                        BizType.NOT_LOGIN_COUPON.bizType -> {
                            // Records the current time in milliseconds under a key built from the
                            // bizKey.
                            DataStoreUtil.setLong(
                                "dialog_id_${BizType.NOT_LOGIN_COUPON.bizKey}",
                                System.currentTimeMillis()
                            )
                        }
                        BizType.SEND_COUPON.bizType -> {
                            // Writes false under the send-coupon key.
                            DataStoreUtil.setBoolean(
                                "dialog_id_${BizType.SEND_COUPON.bizKey}",
                                false
                            )
                        }
                    }
                }
            }
        }
    }

    override val key: String
        get() = "dialogCallback"

    override fun paramType() = Any::class.java
}
