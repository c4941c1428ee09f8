/*
 * Turns a web request into native navigation on MainActivity, choosing the target by param.type.
 * Types 1 and 1001 push in-app routes, 3 and 4 open MainPage tabs through deep links, and 1000
 * hands the link to another app. Any other type, a null param or a host that is not MainActivity
 * opens nothing.
 */
package com.netease.daxue.manager.web.protocol

import android.content.Intent
import android.net.Uri
import com.netease.daxue.MainActivity
import java.net.URLEncoder

internal fun OpenNativeActivityProtocol.openNativeActivity(param: OpenNativeActivityProtocol.Param?) {
    // When closeable is true, the current screen is popped before any new one is opened, even if
    // no branch below matches.
    if (param?.closeable == true) {
        (activity as? MainActivity)?.navigateBack()
    }
    val activity = activity
    // A null param gives type 0, which reaches the else branch, so only the optional back step
    // above takes effect.
    val type = param?.type ?: 0
    val link = param?.param
    try {
        when (val mainActivity = activity as? MainActivity) {
            null -> {
                return
            }
            else -> when (type) {
                1 -> {
                    // The link is URL-encoded so it stays a single query value. A null link makes
                    // encode throw, which the catch below logs.
                    val launch = "Web?url=${URLEncoder.encode(link, "UTF-8")}"
                    mainActivity.navigateToRoute(launch)
                }
                // Types 3 and 4 use deep links that differ only in the tab index.
                3 -> {
                    val uri = Uri.parse("https://app.example/MainPage?route=MainPage%3Findex%3D1")
                    MainActivity.navigateToDeepLink(mainActivity, uri)
                }
                4 -> {
                    val uri = Uri.parse("https://app.example/MainPage?route=MainPage%3Findex%3D2")
                    MainActivity.navigateToDeepLink(mainActivity, uri)
                }
                //第三方应用
                1000 -> {
                    val uri = Uri.parse(link)
                    // With no app able to handle the link, startActivity throws
                    // ActivityNotFoundException, which is logged below.
                    mainActivity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
                1001 -> {
                    val launch =
                        "ComposeContainerFragment?route=${URLEncoder.encode("score_collect_page", "UTF-8")}"
                    mainActivity.navigateToRoute(launch)
                }
                else -> return
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
