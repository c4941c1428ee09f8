/*
 * Lists the four states that loading further list items can be in.
 */
package com.netease.daxue.app

enum class LoadMoreStatus {
    CanLoad,
    Loading,
    Error,
    NoData,
}
