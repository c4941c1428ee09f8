package com.netease.daxue.compose.main.main_news

import androidx.compose.runtime.Composable
import com.netease.daxue.compose.base.TitleBarPageWithNavigation

@Composable
fun ReportingStrategyNewsPage() {
    // Stateless page; title bar content is shared from NewsPageComposables.
    TitleBarPageWithNavigation("填报攻略", NewsPageComposables.titleBarContent)
}
