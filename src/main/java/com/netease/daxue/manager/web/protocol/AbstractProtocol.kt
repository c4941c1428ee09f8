/*
 * Generic base type adding nothing beyond the WebProtocol contract itself.
 */
package com.netease.daxue.manager.web.protocol

abstract class AbstractProtocol<T> : WebProtocol<T>
