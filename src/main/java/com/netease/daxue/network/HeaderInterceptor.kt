/*
 * Adds a set of identity headers to every outgoing OkHttp request: user id and token from the
 * login state, device and virtual ids, user agent, channel, login type and a trace id.
 * buildHeaders is called again for each request, so a changed login shows up on the next request
 * without rebuilding the client.
 */
package com.netease.daxue.network

import analytics.events.DeviceIdentity
import android.annotation.SuppressLint
import com.netease.core.util.ChannelReader
import com.netease.core.util.CommonUtils
import com.netease.core.util.LoginCredentials
import com.netease.daxue.app.DXApplication
import com.netease.daxue.manager.UserManager
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

  companion object {

    @JvmField
    val instance = HeaderInterceptor()

    @SuppressLint("KtWarning")
    fun buildHeaders(): HashMap<String, String> {
      // A missing user id, token or login type becomes an empty string, not a missing header.
      // DXApplication.instance must already be set before the first request, or the !! throws.
      val headers = HashMap<String, String>()
      headers["User-id"] = LoginCredentials.ursIdFlow.value ?: ""
      headers["User-tk"] = LoginCredentials.ursTokenFlow.value ?: ""
      headers["Device-Id"] = DeviceIdentity.getDeviceId(DXApplication.instance!!.applicationContext)
      headers["Virtual-Id"] = DeviceIdentity.getVirtualId(DXApplication.instance!!.applicationContext)
      headers["User-Agent"] = CommonUtils.getUserAgent()
      headers["Channel-Name"] = ChannelReader.getChannel(DXApplication.instance!!.applicationContext)
      headers["Login-Type"] = UserManager.loginTypeFlow.value ?: ""
      headers["Trace-Id"] = CommonUtils.createTraceId(UserManager.getUser()?.userId)
      return headers
    }

  }

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request().newBuilder()
    // addHeader appends, so if the request already has one of these headers it ends up with two
    // values.
    for ((key, value) in buildHeaders()) {
      request.addHeader(key, value)
    }
    return chain.proceed(request.build())
  }

}
