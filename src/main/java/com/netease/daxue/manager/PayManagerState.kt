/*
 * Process-wide holder for a pending token, an AuthListener and a PayCallbackAdapter.
 */
package com.netease.daxue.manager

import androidx.compose.runtime.PayCallbackAdapter

object PayManagerState {
        var pendingToken : String? = null

        @JvmField
        var authListener: AuthListener? = null
        val stateHolder = PayCallbackAdapter()
    }
