/*
 * Bridges AuthListener events to an optional SchemeCallback: a token goes to onError, a status
 * code to onSuccess, and nothing happens when the callback is null.
 */
package com.netease.daxue.manager.web.protocol

import com.netease.daxue.manager.AuthListener
import oblaza.SchemeCallback

class CallbackAdapter(private val callback: SchemeCallback?) : AuthListener {

    override fun onTokenReceived(token: String?) {
        callback?.onError(token)
    }

    override fun onStatusChanged(status: Int) {
        callback?.onSuccess(status)
    }
}
