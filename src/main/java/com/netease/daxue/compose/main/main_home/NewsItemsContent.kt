/*
 * Renders the news row at an index, and a click passes that row's url to navigateToWeb.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.netease.daxue.compose.main.main_news.NewsItem
import com.netease.daxue.model.NewsItemModel
import com.netease.daxue.navigation.AppNavigator

class NewsItemsContent(private val items: List<*>, private val navigation : AppNavigator) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry reached here must be a NewsItemModel, or the cast throws a
        // ClassCastException.
        val model = (items[index] as NewsItemModel)
        NewsItem(model) {
            // Items without a url ignore the click.
            model.url?.let { navigation.navigateToWeb(it) }
        }
    }

}
