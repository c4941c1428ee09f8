/*
 * Handles the web page's "cancelAccount" call by logging the user out at once, then opening a
 * main-page deep link on the main thread; the callback is not used.
 */
package com.netease.daxue.manager.web.protocol

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.netease.daxue.MainActivity
import com.netease.daxue.manager.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import oblaza.SchemeCallback

class CancelAccountProtocol(val activity: FragmentActivity?) : WebProtocol<Any> {
    override val key: String
        get() = "cancelAccount"

    override fun handle(data: Any?, callback: SchemeCallback) {
        UserManager.logout()
        CoroutineScope(Dispatchers.Main).launch {
            // A null activity or one that is not a MainActivity ends the coroutine without
            // navigating, but the logout above has already happened.
            val mainActivity = activity as? MainActivity ?: return@launch
            val uri = Uri.parse("https://app.example/MainPage")
            MainActivity.navigateToDeepLink(mainActivity, uri)
        }
    }

    override fun paramType(): Class<Any> {
        return Any::class.java
    }
}
