/*
 * Builds one URSAPICallback that turns each SDK result into a call on LoginCallbacks.callback. On
 * success it maps the action to a login type and saves credentials unless the action only sent an
 * SMS code. On error it toasts the message and reports onError. listener is the same object as
 * callback, so both paths share this handling.
 */
package urs

import androidx.fragment.app.FragmentActivity
import com.netease.core.util.LoginCredentials
import com.netease.core.util.showToast
import com.netease.daxue.manager.LoginCallbacks
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.URSAPICallback

/**
 * Glue between the URS SDK callbacks and [LoginCallbacks.callback]: a successful SDK login is
 * handed on with its login type, any SDK error is handed on as an error.
 */
class UrsLoginCallbacks(private val activity: FragmentActivity) {

    /** Callback given to the SDK entry (attach / authorize). */
    val callback: URSAPICallback = object : URSAPICallback {
        override fun onSuccess(action: URSAPI?, data: Any?, tag: Any?) {
            val type = loginType(action)
            // A sign-in (not the SMS code sent) leaves the SDK's id and token: the app's login headers.
            if (type != 5) {
                LoginCredentials.saveCredentials()
            }
            // The login is passed on with an empty map, even for the SMS-code step, type 5.
            LoginCallbacks.callback.onLogin(HashMap(), type)
        }

        override fun onError(action: URSAPI?, type: Int, code: Int, msg: String?, pojo: Any?, tag: Any?) {
            // A null or empty message shows no toast, but onError is still called.
            msg?.takeIf { it.isNotEmpty() }?.let { showToast(it) }
            LoginCallbacks.callback.onError()
        }
    }

    /** Listener for the mail + password request; same handling as [callback]. */
    val listener: URSAPICallback = callback

    /**
     * Maps the action to the type passed on: AQUIRE_SMS_CODE gives 5, MOBILE_LOGIN 4, AUTH_WX 6,
     * and anything else, including null, 1.
     */
    private fun loginType(action: URSAPI?): Int = when (action) {
        URSAPI.AQUIRE_SMS_CODE -> 5
        URSAPI.MOBILE_LOGIN -> 4
        URSAPI.AUTH_WX -> 6
        else -> 1
    }
}
