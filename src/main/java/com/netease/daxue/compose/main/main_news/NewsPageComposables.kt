/*
 * Holds a composable Box-scope lambda that shows NewsPage with argument 1.
 */
package com.netease.daxue.compose.main.main_news

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

val titleBarContent: @Composable BoxScope.() -> Unit = { NewsPage(1) }
