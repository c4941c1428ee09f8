package com.netease.daxue.compose.main.main_home

import androidx.compose.runtime.Composable

/**
 * Thin wrapper. A null title is passed to renderLabelTitle as is.
 */
@Composable
fun TitleComposable(title: String?) {
    renderLabelTitle(title)
}
