/*
 * Shared no-op callback for slots that require a handler.
 */
package com.netease.daxue.compose.main.main_school

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
