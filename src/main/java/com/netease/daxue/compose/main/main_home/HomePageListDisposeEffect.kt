/*
 * Disposal result that removes the given HomePageListObserver from its Lifecycle, so that
 * observer's onStop reset stops firing once the effect leaves composition.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle

class HomePageListDisposeEffect(val lifecycle: Lifecycle,
                                val observer: HomePageListObserver): DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }

}
