/*
 * Hosts a WebViewContainer and, on the first onViewCreated only, runs listener setup, then bridge
 * handler registration, then the initial URL load, in that order. Subclasses supply the container
 * and the load, and may extend the common handler set that registerProtocols installs. Pause and
 * resume are forwarded to the WebView, together with an "inactive" or "active" state report, and
 * onDestroy destroys the container. The "url" argument feeds both the page info and subclass
 * loads.
 */
package com.netease.daxue.manager.web.fragment

import android.os.Bundle
import android.view.View
import com.netease.daxue.fragment.BaseFragment
import com.netease.daxue.manager.web.protocol.CancelAccountProtocol
import com.netease.daxue.manager.web.protocol.CloseWebViewProtocol
import com.netease.daxue.manager.web.protocol.CollectProtocol
import com.netease.daxue.manager.web.protocol.DialogCallbackProtocol
import com.netease.daxue.manager.web.protocol.GalaxyEventProtocol
import com.netease.daxue.manager.web.protocol.GetDialogProtocol
import com.netease.daxue.manager.web.protocol.GetUserInfoProtocol
import com.netease.daxue.manager.web.protocol.LocalDataGetProtocol
import com.netease.daxue.manager.web.protocol.LocalDataSetProtocol
import com.netease.daxue.manager.web.protocol.LoginProtocol
import com.netease.daxue.manager.web.protocol.OpenNativeActivityProtocol
import com.netease.daxue.manager.web.protocol.PayProtocol
import com.netease.daxue.manager.web.protocol.ShareProtocol
import com.netease.daxue.manager.web.protocol.UpdateUserInfoProtocol
import com.netease.daxue.manager.web.protocol.VibrateProtocol
import com.netease.daxue.manager.web.protocol.WebProtocol
import com.netease.daxue.model.PageInfo
import com.netease.sdk.view.WebViewContainer

abstract class BaseNEWebFragment : BaseFragment() {
    /**
     * Read from the "url" argument on first access; it is null when there are no arguments or no
     * such key.
     */
    val url = lazy {
        arguments?.getString("url")
    }

    /**
     * Final, so every subclass reports its page as "Web" with its url.
     */
    final override fun createPageInfo(): PageInfo =
        PageInfo("Web", url.value)

    /**
     * A lazy Boolean used as a run-once guard: the first read runs the three steps and caches
     * true, so a later onViewCreated on the same instance neither re-registers handlers nor
     * reloads. Handlers are registered before the load so the page can call them as soon as it
     * runs.
     */
    private val setupDone: Boolean by lazy {
        setupListeners()
        registerProtocols()
        loadInitialUrl()

        true
    }

    open fun setupListeners() {}

    /**
     * Each protocol is bound under its own key. Screen-opening and closing handlers get the host
     * activity, and LoginProtocol gets this fragment. Overrides should call super to keep this
     * common set.
     */
    open fun registerProtocols() {
        registerProtocol(OpenNativeActivityProtocol(activity))
        registerProtocol(GetUserInfoProtocol())
        registerProtocol(CancelAccountProtocol(activity))
        registerProtocol(LoginProtocol(this))
        registerProtocol(CloseWebViewProtocol(activity))
        registerProtocol(GetDialogProtocol())
        registerProtocol(DialogCallbackProtocol())
        registerProtocol(GalaxyEventProtocol())
        registerProtocol(PayProtocol(activity))
        registerProtocol(CollectProtocol())
        registerProtocol(ShareProtocol(activity))
        registerProtocol(UpdateUserInfoProtocol())
        registerProtocol(LocalDataSetProtocol())
        registerProtocol(LocalDataGetProtocol())
        registerProtocol(VibrateProtocol(activity))
    }

    /**
     * May return null, and then registration and lifecycle forwarding do nothing.
     */
    abstract fun getWebViewContainer(): WebViewContainer?

    fun registerProtocol(protocol: WebProtocol<*>) {
        // Protocols with a null or blank key are skipped; otherwise the protocol is bound to its
        // key in the "common" group of the container's native bridge, silently doing nothing if
        // the container or bridge is null.
        if (protocol.key.isNullOrBlank()) return
        getWebViewContainer()
            ?.nativeBridge
            ?.registerHandler(protocol.key, "common", protocol)
    }

    /**
     * Called once, after setupListeners and registerProtocols.
     */
    abstract fun loadInitialUrl()

    final override fun onDestroy() {
        super.onDestroy()
        // The container is destroyed with the fragment, not with its view.
        getWebViewContainer()?.destroy()
    }

    final override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the WebView and then tells the page it is "inactive"; this is skipped when no
        // WebView exists yet.
        getWebViewContainer()?.apply {
            webView?.let {
                it.onPause()
                updateWebViewState("inactive", false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getWebViewContainer()?.apply {
            webView?.let {
                it.onResume()
                updateWebViewState("active", false)
            }
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading the property triggers the one-time setup; the value itself is unused.
        setupDone
    }
}
