/*
 * Wraps a MessageVM as a no-argument callback that asks it to load more.
 */
package com.netease.daxue.compose.my.message

class LoadMoreAction(private val vm: MessageVM) : () -> Unit {
    override fun invoke() {
        vm.loadMore()
    }
}
