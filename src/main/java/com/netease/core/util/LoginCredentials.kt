/*
 * Holds the logged-in user's id and token as state flows. Each flow is seeded lazily on first
 * access by decrypting the value DataStoreUtil holds, and saveCredentials refreshes both from the
 * URSdk config, which needs AppHolder.application to be non-null.
 */
package com.netease.core.util

import config.AppHolder
import com.netease.core.util.DES.DesCipher
import com.netease.loginapi.URSdk
import kotlinx.coroutines.flow.MutableStateFlow

object LoginCredentials {
    val ursIdFlow: MutableStateFlow<String?> by lazy {
        MutableStateFlow(DesCipher.decrypt(DataStoreUtil.getString("sp_login_userid", "")))
    }
    val ursTokenFlow: MutableStateFlow<String?> by lazy {
        MutableStateFlow(DesCipher.decrypt(DataStoreUtil.getString("sp_login_user_token", "")))
    }

    fun saveCredentials() {
        ursIdFlow.value = URSdk.getConfig(
            AppHolder.application ?: throw NullPointerException("mApplication is null")
        ).id
        ursTokenFlow.value = URSdk.getConfig(
            AppHolder.application ?: throw NullPointerException("mApplication is null")
        ).token
        // The flows are always updated, but DataStore gets the encrypted pair only when both id
        // and token are non-empty, so a partial config leaves the stored pair unchanged.
        if (!ursIdFlow.value.isNullOrEmpty() && !ursTokenFlow.value.isNullOrEmpty()) {
            DataStoreUtil.setString("sp_login_userid", DesCipher.encrypt(ursIdFlow.value))
            DataStoreUtil.setString(
                "sp_login_user_token",
                DesCipher.encrypt(ursTokenFlow.value)
            )
        }
    }
}
