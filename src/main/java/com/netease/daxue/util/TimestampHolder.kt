/*
 * A single process-wide timestamp that any caller reads and overwrites; it starts at zero.
 */
package com.netease.daxue.util

object TimestampHolder {
    var lastClickTime: Long = 0L
}
