/*
 * Answers the web call "closeWebView" by making the host activity navigate back, ignoring the
 * payload and never calling the callback.
 */
package com.netease.daxue.manager.web.protocol

import androidx.fragment.app.FragmentActivity
import com.netease.daxue.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import oblaza.SchemeCallback

class CloseWebViewProtocol(private val activity: FragmentActivity?) : WebProtocol<Any> {
    override val key: String
        get() = "closeWebView"
    override fun paramType(): Class<Any> = Any::class.java

    override fun handle(data: Any, callback: SchemeCallback?) {
        CoroutineScope(Dispatchers.Main).launch {
            // A null activity, or one that is not MainActivity, makes this a no-op.
            activity.let {
                if (it is MainActivity) {
                    it.navigateBack()
                }
            }
        }
    }
}
