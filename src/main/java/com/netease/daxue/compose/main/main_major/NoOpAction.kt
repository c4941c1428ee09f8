package com.netease.daxue.compose.main.main_major

/**
 * Click action that does nothing, for places that need a handler.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
