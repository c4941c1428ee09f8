/*
 * Handles both outcomes of the splash screen's privacy dialog. Either choice records in DataStore
 * that the dialog has been shown, then pops the fragment's back stack. Agreeing also logs a
 * tracking event and notifies the strategy manager first.
 */
package com.netease.daxue.fragment

import lifecycle.GalaxyInitializer
import androidx.navigation.NavController
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.manager.privacy.PrivacyDialog
import com.netease.daxue.manager.privacy.PrivacyStrategyManager

class SplashPrivacyListener(private val fragment: SplashFragment) :
    PrivacyDialog.PrivacyDialogCallback {
    override fun onAgree() {
        GalaxyInitializer.trackEvent("register_page", "同意并继续")

        // 1. 设置隐私弹窗已显示的标志
        DataStoreUtil.setBoolean("privacy_dialog_show", true)

        // 2. 通知策略管理器已同意隐私
        PrivacyStrategyManager.onPrivacyAgreed()
        
        // Popping runs last, so the flag and the agreement are recorded before the screen leaves.
        fragment.navController.popBackStack()
    }

    override fun onCancel() {
        // 1. 设置隐私弹窗已显示的标志
        DataStoreUtil.setBoolean("privacy_dialog_show", true)

        fragment.navController.popBackStack()
    }
}
