/*
 * Shared no-op callback that does nothing when it is invoked.
 */
package com.netease.daxue.compose.main.main_home

object EmptyAction: () -> Unit {
    override fun invoke() {

    }
}
