package com.netease.core.util

import appcontext.AppHolder
import com.netease.core.util.DES.DesCipher
import com.netease.loginapi.URSdk
import kotlinx.coroutines.flow.MutableStateFlow

object LoginCredentials {
    val ursIdFlow: Lazy<MutableStateFlow<String?>> = lazy {
        MutableStateFlow(DesCipher.decrypt(DataStoreUtil.getString("sp_login_userid", "")))
    }
    val ursTokenFlow: Lazy<MutableStateFlow<String?>> = lazy {
        MutableStateFlow(DesCipher.decrypt(DataStoreUtil.getString("sp_login_user_token", "")))
    }

    fun saveCredentials() {
        ursIdFlow.value.value = URSdk.getConfig(
            AppHolder.application ?: throw NullPointerException("mApplication is null")
        ).id
        ursTokenFlow.value.value = URSdk.getConfig(
            AppHolder.application ?: throw NullPointerException("mApplication is null")
        ).token
        if (!ursIdFlow.value.value.isNullOrEmpty() && !ursTokenFlow.value.value.isNullOrEmpty()) {
            DataStoreUtil.setString("sp_login_userid", DesCipher.encrypt(ursIdFlow.value.value))
            DataStoreUtil.setString(
                "sp_login_user_token",
                DesCipher.encrypt(ursTokenFlow.value.value)
            )
        }
    }
}
