/*
 * Shows the given url through WebViewOffline, with a header row above it for typing another
 * address and opening it in one of two other web pages. The url is wrapped in a title-bar state
 * that only the web view reads. The text field and buttons only build navigation routes.
 * AccompanistWebView is the plain-WebView target of the first button.
 */
package com.netease.daxue.compose

import android.webkit.WebView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.netease.daxue.compose.base.DXTitleBarState
import com.netease.daxue.compose.base.WebSource
import com.netease.daxue.compose.base.WebViewOffline
import com.netease.daxue.navigation.LocalNavigation

@Composable
fun OfflineWebView(
    url: String
) {
    val navigation = LocalNavigation.current
    // rememberSaveable keeps the typed address across activity recreation; it starts from a fixed
    // address, not from url, which only reaches the web view below.
    var urlField = rememberSaveable {
        mutableStateOf<String>("https://www.baidu.com")
    }
    val headers = emptyMap<String, String>()
    // Keyed on url and headers so a new url builds a fresh state; an empty map equals any other
    // empty map, so headers alone never forces a rebuild.
    val kk = remember(url, headers) {
        DXTitleBarState(WebSource.Url(url, headers))
    }

    val source = remember {
        MutableInteractionSource()
    }
    Column(verticalArrangement = Arrangement.Top) {
        Text(text = "OfflineWebView",
            modifier = Modifier
                .padding(top = 20.dp)
                .clickable(interactionSource = source, indication = null) {
                    navigation.goBack()
                })
        TextField(value = urlField.value,
            onValueChange = {
                urlField.value = it
            })
        Row(horizontalArrangement = Arrangement.Start) {
            Button(onClick = {
                navigation.navigate("AccompanistWebView?url=" + urlField.value)
            }) {
                Text("使用开源库WebView")
            }
            Button(onClick = {
                navigation.navigate("Web?url=" + urlField.value)
            }) {
                Text("使用DXWeb")
            }
        }
    }

    // Emitted beside the Column rather than inside it, so where it is placed depends on the layout
    // that calls OfflineWebView.
    WebViewOffline(
        kk, Modifier
            .fillMaxSize()
    )
}

/** The "使用开源库WebView" page: the url in a plain android WebView, as the open-source library's WebView composable wraps one. */
@Composable
fun AccompanistWebView(url: String) {
    // factory runs only when the view is first created, so a different url on recomposition does
    // not reload the page.
    AndroidView(factory = { WebView(it).apply { loadUrl(url) } }, modifier = Modifier.fillMaxSize())
}
