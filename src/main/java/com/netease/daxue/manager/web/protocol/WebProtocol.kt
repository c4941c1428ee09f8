/*
 * A bridge event handler that also exposes the string key naming its call.
 */
package com.netease.daxue.manager.web.protocol

import bridge.BridgeEventHandler

interface WebProtocol<T>:BridgeEventHandler<T>{
    val key:String //协议唯一标识符
}
