/*
 * Handles the "openNativeActivity" call, whose data arrives as a Param with nullable type, param
 * and closeable. The Param, which may itself be null, is passed unchecked to openNativeActivity
 * inside a main-thread coroutine, and the callback is not used.
 */
package com.netease.daxue.manager.web.protocol

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.netease.daxue.model.BaseModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import oblaza.SchemeCallback

class OpenNativeActivityProtocol(activity: FragmentActivity?):WebProtocol<OpenNativeActivityProtocol.Param> {
    /**
     * May be null when the protocol is built without a host activity.
     */
    val activity: Activity? = activity

    override val key: String
        get() = "openNativeActivity"

    data class Param(var type:Int? = null,var param:String? = null,var closeable:Boolean? = null):BaseModel()

    override fun handle(data: Param?,callback:SchemeCallback) {
        CoroutineScope(Dispatchers.Main).launch{openNativeActivity(data)}
    }

    override fun paramType(): Class<Param> {
        return Param::class.java
    }
}
