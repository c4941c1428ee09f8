/*
 * Renders a titled section, then a two-row grid of RecommendCell entries that scrolls sideways,
 * built only when specialRecommend is non-null. Each cell gets its item, the list size and the
 * constructor's switchTab callback. When specialRecommend is null, only the title shows.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.model.ApiHomePage
import theme.AppTheme

// 特色推荐
class SpecialRecommendSection(private val mData: ApiHomePage, private val switchTab: (Int) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column {
            Text(
                text = "特色推荐",
                modifier = Modifier.padding(
                    start = 18.dp,
                    top = 20.dp,
                    end = 18.dp,
                    bottom = 10.dp
                ),
                color = AppTheme.refreshTextStyle.titleTextColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold
            )

            mData.specialRecommend?.let {
                // Two fixed rows in a 184dp height with 8dp spacing give each row about (184 - 8)
                // / 2 = 88dp. Cells fill each column top to bottom, so indices 0 and 1 form the
                // first column and index 2 starts the second.
                LazyHorizontalGrid(
                    rows = GridCells.Fixed(2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(184.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Indices run from 0 to size - 1, so getOrNull finds an item at every index.
                    items(it.size) { index ->
                        RecommendCell(it.getOrNull(index), it.size, switchTab)
                    }
                }
            }

        }
    }

}
