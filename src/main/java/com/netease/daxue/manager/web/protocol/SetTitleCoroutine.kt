/*
 * Sets the WebView title from param and does nothing when webView is null.
 */
package com.netease.daxue.manager.web.protocol

internal fun SetTitleProtocol.setTitle(param: SetTitleProtocol.Param) {
    webView?.setTitle(param.title)
}
