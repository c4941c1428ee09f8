/*
 * Shared index callback that ignores whatever index it receives.
 */
package com.netease.daxue.compose.main.main_home

object IndexListener: (Int) -> Unit {
    override fun invoke(index: Int) {
    }

}
