package com.netease.daxue.manager

import androidx.compose.runtime.b_2

object PayManagerState {
        /**
         * Shared state across callers; null until a token is set.
         */
        var pendingToken : String? = null

        var authListener: AuthListener? = null
        val stateHolder = b_2()
    }
