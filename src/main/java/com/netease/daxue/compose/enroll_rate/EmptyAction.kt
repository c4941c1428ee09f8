/*
 * A singleton no-argument callback that does nothing, for slots that require an action.
 */
package com.netease.daxue.compose.enroll_rate

object EmptyAction : () -> Unit {
    override fun invoke() {
        // 空
    }
}
