/*
 * Handles the "setTitle" call. A Param with a non-null title is passed to setTitle once the
 * fragment is at least CREATED, and a null Param or title is ignored. Neither the callback nor
 * webView is used.
 */
package com.netease.daxue.manager.web.protocol

import androidx.lifecycle.lifecycleScope
import com.netease.daxue.manager.web.fragment.BaseNEWebFragment
import com.netease.daxue.model.BaseModel
import com.netease.sdk.h5default.DefaultWebView
import oblaza.SchemeCallback

class SetTitleProtocol(val mFragment: BaseNEWebFragment,val webView:DefaultWebView?) :
    WebProtocol<SetTitleProtocol.Param> {

    override val key: String
        get() = "setTitle"

    data class Param(var title: String?=null):BaseModel()

    override fun handle(data: Param?,callback:SchemeCallback) {
        if(data?.title!=null) mFragment.lifecycleScope.launchWhenCreated { setTitle(data) }
    }

    override fun paramType(): Class<Param> {
        return Param::class.java
    }
}
