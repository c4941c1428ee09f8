/*
 * Five page-level states, adding Init and Normal beyond the load-more states.
 */
package com.netease.daxue.app

enum class PageStatus {
    Init,
    Loading,
    Error,
    NoData,
    Normal
}
