/*
 * Receives login outcomes: a possibly null user model, or a bare error.
 */
package com.netease.daxue.manager

import com.netease.daxue.model.UserModel

interface LoginListener {

    fun onLoginSuccess(model: UserModel?)

    fun onError()
}
