/*
 * Hosts a DefaultWebView inside Compose. It loads the URL from the state's source and routes back
 * presses and lifecycle events to the view. The view is kept in a remembered MutableState keyed on
 * state, so the AndroidView factory reuses it while that state object stays the same. A lifecycle
 * observer forwards pause, resume and destroy to the current view. Leaving composition removes the
 * observer and destroys the view.
 */
package com.netease.daxue.compose.base

import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.netease.core.util.HclLogger
import com.netease.daxue.navigation.LocalNavigation
import com.netease.sdk.h5default.DefaultWebView

@Composable
fun WebViewOffline(
    state: DXTitleBarState,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean = true
) {
    val navigation = LocalNavigation.current
    // Because this is keyed on state, a different state object starts a new holder holding null,
    // and the factory then builds a new view.
    val webView = remember(state) {
        HclLogger.i("WebViewOffline", "webView by rememberSaveable ")
        mutableStateOf<DefaultWebView?>(null)
    }
    BackHandler(captureBackPresses) {
        // backPressed() counts as handled only when it returns true, so a missing web view or a
        // false result both fall through to navigation.
        if (webView.currentWebView()?.backPressed() != true) {
            // 1. If WebView has handled the back event, we don't need to worry about it
            // 2. If WebView didn't handle it, we need to handle it by ourselves
            navigation.goBack()
        }
    }

    AndroidView(
        factory = { context ->
            HclLogger.i(
                "WebViewOffline",
                "AndroidView factory ${webView.currentWebView() == null}   webViewTest = ${webView.currentWebView()}"
            )
            val currentWebView = webView.currentWebView()
            if (currentWebView != null) {
                return@AndroidView currentWebView
            }
            val newWebView = DefaultWebView(context).apply {
                HclLogger.i(
                    "WebViewOffline",
                    "AndroidView factory  ${state.source.value.url}    ${this.getUrl()}"
                );
                layoutParams = android.view.ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The WebView's own finish request leaves the screen.
                mFinishWebViewListener = object : DefaultWebView.FinishWebViewListener {
                    override fun onFinish() {
                        navigation.back()
                    }
                }
            }
            val source = state.source.value
            if (source is WebSource.Url) {
                val url = source.url
                HclLogger.i("WebViewOffline", "AndroidView update  $url    ${newWebView.getUrl()}");
                // An empty url is skipped, and so is one equal to the view's current url, so a
                // view already on that address is not reloaded.
                if (url.isNotEmpty() && url != newWebView.url) newWebView.loadUrl(url)
            }
            webView.value = newWebView
            newWebView
        },
        modifier = modifier,
        update = {

        }
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    HclLogger.i(
        "WebViewOffline",
        "lifecycleOwner  ${lifecycleOwner.toString()}   ${state.source.value.url}"
    )
    // A new lifecycleOwner disposes this effect, which removes the old observer and destroys the
    // current view, and then registers a new observer.
    DisposableEffect(lifecycleOwner) {
        HclLogger.i(
            "WebViewOffline",
            "DisposableEffect  ${webView.currentWebView()}" + "   " + "${state.source.value.url}"
        )
        val observer = object : DefaultLifecycleObserver {

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                HclLogger.i(
                    "WebViewOffline",
                    "lifecycleOwner  onDestroy  ${lifecycleOwner.toString()}"
                );
                // Each callback reads the holder when it runs, so it acts on whichever view is
                // current and does nothing while there is none.
                webView.currentWebView()?.destroy()
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                HclLogger.i(
                    "WebViewOffline",
                    "lifecycleOwner  onPause  ${lifecycleOwner.toString()}"
                );
                webView.currentWebView()?.onPause()
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                HclLogger.i(
                    "WebViewOffline",
                    "lifecycleOwner  onResume  ${lifecycleOwner.toString()}"
                );
                webView.currentWebView()?.onResume()
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            HclLogger.i(
                "WebViewOffline",
                "onDispose     ${webView.currentWebView()}" + "   " + "${state.source.value.url}"
            )
            lifecycleOwner.lifecycle.removeObserver(observer)
            // The view is destroyed here as well as in onDestroy, which covers leaving composition
            // while the owner is still alive.
            webView.currentWebView()?.destroy()
        }

    }


}

/**
 * Reads the holder's value at the moment of the call.
 */
fun MutableState<DefaultWebView?>.currentWebView(): DefaultWebView? {
    return this.value
}
