/*
 * Shows a TitleBarPage with a fixed title, passing titleBarContent along to it.
 */
package com.netease.daxue.compose.main.main_news

import androidx.compose.runtime.Composable
import com.netease.daxue.compose.base.TitleBarPage

@Composable
fun ReportingStrategyNewsPage() {
    TitleBarPage("填报攻略", titleBarContent)
}
