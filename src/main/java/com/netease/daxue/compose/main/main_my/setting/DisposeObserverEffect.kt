/*
 * Removes a lifecycle observer when the Compose effect that registered it leaves composition,
 * pairing with the addObserver call in PushSettingPage.
 */
package com.netease.daxue.compose.main.main_my.setting

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

class DisposeObserverEffect(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
