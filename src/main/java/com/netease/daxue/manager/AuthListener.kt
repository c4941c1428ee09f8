/*
 * Callback contract delivering a possibly null token and integer status changes.
 */
package com.netease.daxue.manager

interface AuthListener{
    fun onTokenReceived(token:String?)
    fun onStatusChanged(status: Int)
}
