/*
 * Keeps the signed-in user's profile and login type as in-memory state flows, seeded lazily from
 * DataStore and written back on each save. Login state is derived rather than stored: both URS id
 * and token must be non-empty and the cached user must have a phone. Request headers combine
 * device data with credential and profile fields once that check passes. logout clears SDK data,
 * credentials, stored keys and flows, while refreshUserInfo fetches the profile on IO and saves it
 * only on code 200 while still logged in.
 */
package com.netease.daxue.manager

import android.text.TextUtils

import com.google.gson.JsonObject
import com.netease.core.util.ChannelReader
import com.netease.core.util.CommonUtils
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.LoginCredentials
import com.netease.core.util.ToastUtils
import com.netease.daxue.app.DXApplication
import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.UserModel
import com.netease.daxue.network.ApiFlows
import com.netease.loginapi.URSdk

import analytics.events.DeviceIdentity
import util.JsonUtils
import config.AppHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

object UserManager {

    /**
     * Read from storage on first access; empty string when nothing was saved.
     */
    val loginTypeFlow by lazy { MutableStateFlow(
        DataStoreUtil.getString(SP_LOGIN_TYPE_KEY, "")
    ) }

    /**
     * Parses the stored user JSON independently of hasUserFlow, so both read the same key but hold
     * separate values afterwards.
     */
    private val _userFlow by lazy { MutableStateFlow<UserModel?>(
        JsonUtils.fromJson(DataStoreUtil.getString(SP_USER_INFO_KEY, ""), UserModel::class.java)
    ) }

    /**
     * True only when the stored JSON parses to a non-null UserModel.
     */
    val hasUserFlow by lazy { MutableStateFlow(
        JsonUtils.fromJson(DataStoreUtil.getString(SP_USER_INFO_KEY, ""), UserModel::class.java) != null
    ) }

    fun getUserFlow(): MutableStateFlow<UserModel?> = _userFlow

    fun getUser(): UserModel? = getUserFlow().value

    /**
     * JvmName keeps this getter from clashing with the getUserFlow() function on the JVM.
     */
    @get:JvmName("userFlow")
    val userFlow: MutableStateFlow<UserModel?>
        get() = getUserFlow()

    @get:JvmName("user")
    val user: UserModel?
        get() = getUser()

    /**
     * Read-only view of the same flow that saveUser and logout write.
     */
    val userStateFlow: StateFlow<UserModel?>
        get() = getUserFlow()

    fun buildHeaders(): JsonObject {
        val headers = JsonObject()
        // An exception from any device lookup is printed and the partly filled object is returned,
        // so later headers may be missing.
        try {
            // 设备相关
            headers.addProperty("Device-Id", DeviceIdentity.getDeviceId(DXApplication.instance!!))
            headers.addProperty("User-Agent", CommonUtils.getUserAgent())
            headers.addProperty("Channel-Name", ChannelReader.getChannel(DXApplication.instance!!))
            headers.addProperty("Trace-Id", CommonUtils.createTraceId(getUser()?.userId))
            // 用户相关
            if (isLoggedIn()) {
                // Null flow values become empty strings; none of these headers are added unless
                // isLoggedIn passes.
                headers.addProperty("User-id", LoginCredentials.ursIdFlow.value ?: "")
                headers.addProperty("User-tk", LoginCredentials.ursTokenFlow.value?: "")
                headers.addProperty("Login-Type", loginTypeFlow.value ?: "")

                // Gson stores a null profile field as JsonNull.
                headers.addProperty("nickname", getUser()?.nickname)
                headers.addProperty("userId", getUser()?.userId)
                headers.addProperty("account", getUser()?.account)
                headers.addProperty("phone", getUser()?.phone)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return headers
    }

    private const val SP_LOGIN_TYPE_KEY = "sp_login_type"
    fun saveLoginType(loginType: String) {
        // The flow is updated before storage, so observers see the new type at once.
        loginTypeFlow.value = loginType
        DataStoreUtil.setString(SP_LOGIN_TYPE_KEY, loginType)
    }

    const val SP_USER_INFO_KEY = "user_info"
    fun saveUser(user: UserModel?) {
        // Set to true even for a null user, and a null user clears the flow but leaves the stored
        // JSON unchanged.
        hasUserFlow.value = true

        getUserFlow().value = user

        user?.let {
            val json = JsonUtils.toJson(user)
            DataStoreUtil.setString(SP_USER_INFO_KEY, json)
        }
    }

    fun isLoggedIn(): Boolean {
        // Example: token "t" and id "u" with a user whose phone is null gives false, so no
        // credential headers are sent.
        return !TextUtils.isEmpty(LoginCredentials.ursTokenFlow.value ?: "") && !TextUtils.isEmpty(
            LoginCredentials.ursIdFlow.value ?: ""
        ) && !TextUtils.isEmpty(getUser()?.phone)
    }

    fun logout() {
        // Throws before anything is cleared when no application is registered.
        val application = AppHolder.application ?: throw NullPointerException("mApplication is null")
        URSdk.getConfig(application).clearLoginData()
        LoginCredentials.ursIdFlow.value = ""
        LoginCredentials.ursTokenFlow.value = ""
        DataStoreUtil.setString("sp_login_userid", "")
        DataStoreUtil.setString("sp_login_user_token", "")
        saveLoginType("")
        getUserFlow().value = null
        DataStoreUtil.setString(SP_USER_INFO_KEY, "")

        SwitchCache.switchConfig

        // Flipped last, after the user flow and storage are already empty.
        hasUserFlow.value = false
    }

    fun refreshUserInfo() {
        // Each call creates its own scope and request, and nothing cancels it.
        CoroutineScope(Dispatchers.IO).launch {
            ApiFlows.requestFlow {
                ApiFlows.apiService.getUserInfo()
            }
                .onStart {

                }
                .onCompletion {

                }
                .collect(object : FlowCollector<ApiBase<UserModel?>> {
                    override suspend fun emit(value: ApiBase<UserModel?>) {
                            if (value.code == 200) {
                                // Rechecks login when the response arrives, so a reply landing
                                // after logout does not restore the user.
                                if (isLoggedIn()) {
                                    saveUser(value.data)
                                }
                            } else {
                                ToastUtils.showToast("${value.message}")
                            }
                    }

                })
        }
    }
}
