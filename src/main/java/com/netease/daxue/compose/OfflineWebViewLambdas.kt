/*
 * Holds two composable lambdas with a RowScope receiver, each emitting one fixed Text label. As
 * fields of an object they are created once and can be passed wherever RowScope content is
 * expected.
 */
package com.netease.daxue.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object OfflineWebViewLambdas {

    val offlineWebViewLambda1: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text("AccompanistWebView")
    }

    val offlineWebViewLambda2: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text("H5_SDK")
    }

}
