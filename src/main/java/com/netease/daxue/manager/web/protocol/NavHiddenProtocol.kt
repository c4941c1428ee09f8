/*
 * Handles the "navHidden" web call by stripping the WebView's chrome: it makes the background
 * transparent and hides the progress bar, navigation bar and back and close buttons.
 */
package com.netease.daxue.manager.web.protocol

import androidx.lifecycle.lifecycleScope
import com.netease.daxue.manager.web.fragment.BaseNEWebFragment
import com.netease.sdk.h5default.DefaultWebView
import oblaza.SchemeCallback

class NavHiddenProtocol(
    private val fragment: BaseNEWebFragment,
    private val webView: DefaultWebView
) :
    WebProtocol<Any> {

    override val key: String
        get() = "navHidden"

    override fun paramType() = Any::class.java

    override fun handle(param: Any?, callback: SchemeCallback?) {
        // The changes wait until the fragment is at least CREATED, and the job is cancelled if the
        // lifecycle is destroyed first.
        fragment.lifecycleScope.launchWhenCreated {
            setTransparent()
        }
    }

    private fun setTransparent() {
        webView.setWebViewTransparent()//设置背景透明
        webView.hideProgressBar()//隐藏进度条
        webView.hideNaviBar()//隐藏 naviBar
        webView.hideBackAndCloseView()//隐藏返回和关闭按钮
    }

}
