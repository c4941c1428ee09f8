package com.netease.daxue.compose.main.main_home

import androidx.compose.runtime.Composable

/**
 * Thin wrapper. A null title falls back to LabelTitle's default title.
 */
@Composable
fun TitleComposable(title: String?) {
    LabelTitle(title ?: "填报攻略")
}
