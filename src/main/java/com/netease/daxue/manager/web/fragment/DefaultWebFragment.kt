/*
 * A concrete web fragment whose layout binding holds a DefaultWebView, which also supplies the
 * container. It adds nav-hiding and title handlers to the base set, wires a finish listener, and
 * decides at load time whether to hide the built-in navigation chrome. When the chrome is hidden,
 * its own progress bar stands in until the page loads. While resumed it owns back presses: the web
 * view goes back first, otherwise MainActivity navigates back.
 */
package com.netease.daxue.manager.web.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.netease.daxue.MainActivity
import com.netease.daxue.databinding.FragmentBaseNewebBinding
import com.netease.daxue.manager.web.protocol.NavHiddenProtocol
import com.netease.daxue.manager.web.protocol.SetTitleProtocol
import com.netease.sdk.h5default.DefaultWebView
import com.netease.sdk.view.WebViewContainer

/**
 * 默认的WEB页面：需要通过arguments传递参数，如：
 * val fragment = DefaultWebFragment().apply {
            arguments = Bundle().apply {
                putString("url", "http://xxxxx")
            }
        }
 *
 */
class DefaultWebFragment : BaseNEWebFragment() {

    /**
     * Created on first access by whichever comes first, onCreateView or the base setup; the same
     * binding serves as root view, container source and progress bar.
     */
    private val binding = lazy {
        FragmentBaseNewebBinding.inflate(layoutInflater)
    }

    private val title = lazy {
        arguments?.getString("title", "")
    }

    /**
     * Enabled from the start, but only registered between onResume and onPause, so back presses
     * are intercepted only while this fragment is resumed.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // A false return means the web view handled nothing. Navigation then falls back to
            // MainActivity, and nothing happens under any other activity.
            if (!binding.value.webView.backPressed()) {
                (activity as? MainActivity)?.navigateBack()
            }
        }
    }

    override fun getWebViewContainer(): WebViewContainer? {
        return binding.value.webView.getWebVeiwContainer()
    }

    /**
     * Only onPageLoaded acts: it hides the fragment's own progress bar shown in the hidden-nav
     * path. It is installed only on that path.
     */
    private val webViewUpdater = object : DefaultWebView.WebViewUpdater {
        override fun onPageLoaded() {
            binding.value.progressBar.visibility = View.GONE
        }

        override fun onFullScreenChanged() {
        }

        override fun onMenuClick() {
        }

        override fun onCustomViewClick() {
        }

        override fun onNavBarUpdated() {
        }

        override fun onLoadError() {
        }
    }

    /**
     * Calling super first keeps the common protocols; these two also receive the DefaultWebView so
     * they can change its nav bar and title.
     */
    override fun registerProtocols() {
        super.registerProtocols()
        val defaultWebView = binding.value.webView
        registerProtocol(NavHiddenProtocol(this, defaultWebView))
        registerProtocol(SetTitleProtocol(this, defaultWebView))
    }

    override fun loadInitialUrl() {
        val url = url.value
        // For example, a url ending in "?navhidden=1" gives true whatever the argument says;
        // otherwise the "isTitleBarGone" argument decides. Any exception while parsing falls back
        // to keeping the bar.
        val isTitleBarGone = try {
            Uri.parse(url).getQueryParameter("navhidden") == "1" || arguments?.getBoolean(
                "isTitleBarGone",
                false
            ) == true
        } catch (e: Exception) {
            false
        }

        if (isTitleBarGone) {
            binding.value.webView.setWebViewTransparent()
            binding.value.webView.hideProgressBar()
            binding.value.webView.hideNaviBar()
            binding.value.webView.hideBackAndCloseView()
            // Stands in for the hidden built-in progress bar until webViewUpdater hides it on page
            // load.
            binding.value.progressBar.visibility = View.VISIBLE
            binding.value.webView.setWebViewUpdater(webViewUpdater)
        }

        binding.value.webView.loadUrl(url,false)

    }

    override fun setupListeners() {
        val listener = WebFinishListener(this)
        // Lets a finish request from the web view navigate back through WebFinishListener.
        binding.value.webView.mFinishWebViewListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.value.root
    }


    override fun onPause() {
        super.onPause()
        backPressedCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Added again on each resume; the matching removal in onPause keeps it from being
        // registered twice.
        activity?.onBackPressedDispatcher?.addCallback(backPressedCallback)
    }
}
