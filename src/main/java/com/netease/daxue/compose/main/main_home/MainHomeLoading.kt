/*
 * Builds a still skeleton of the home page from fixed-size boxes filled with the theme's
 * placeholder color while the real content loads. HomePageLoading stacks these boxes in one column
 * from the top edge, then draws LoadingBrush over them inside the same outer Box. The strip of six
 * cells comes from RecommendCellLoading, which uses each cell's index to choose its edge insets.
 * Most blocks pass their padded, sized modifier through b_2.a with a number before the background
 * is added.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.material.b_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.netease.daxue.compose.widget.LoadingBrush
import com.netease.daxue.navigation.LocalDp
import theme.AppColors
import theme.AppTheme

// Skeleton placeholders shown while the home page content is loading.
@Composable
fun HomePageLoading() {
    // Read once here so that every box in this function shares the same pageBackground and
    // placeholder colors.
    val theme: AppColors = AppTheme.colors
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(theme.pageBackground),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start,
        ) {
            // The top padding adds 11dp to LocalDp.current, so this first bar shifts with that
            // value, and every block below it shifts too.
            Box(
                modifier = Modifier
                    .padding(
                        start = 18.dp,
                        top = LocalDp.current + 11.dp,
                    )
                    .width(120.dp)
                    .height(22.dp)
                    .background(theme.placeholder),
            )
            Box(
                modifier = b_2.a(
                    16f,
                    Modifier
                        .padding(start = 18.dp, top = 22.dp, end = 18.dp)
                        .fillMaxWidth()
                        .height(320.dp),
                )
                    .background(theme.placeholder),
            )
            Box(
                modifier = b_2.a(
                    16f,
                    Modifier
                        .padding(start = 18.dp, top = 12.dp, end = 18.dp)
                        .fillMaxWidth()
                        .height(108.dp),
                )
                    .background(theme.placeholder),
            )
            Box(
                modifier = b_2.a(
                    11f,
                    Modifier
                        .padding(start = 18.dp, top = 22.dp)
                        .width(120.dp)
                        .height(22.dp),
                )
                    .background(theme.placeholder),
            )
            // Two fixed rows in a 184dp height with 8dp spacing give each row (184 - 8) / 2 =
            // 88dp, which leaves room for the 80dp cells.
            LazyHorizontalGrid(
                rows = GridCells.Fixed(2),
                modifier = Modifier
                    .padding(top = 14.dp)
                    .fillMaxWidth()
                    .height(184.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A horizontal grid fills each column from top to bottom, so the six items form
                // three columns: 0 and 1, then 2 and 3, then 4 and 5.
                items(6) {
                    RecommendCellLoading(it)
                }
            }
            Box(
                modifier = b_2.a(
                    11f,
                    Modifier
                        .padding(start = 18.dp, top = 30.dp)
                        .width(120.dp)
                        .height(22.dp),
                )
                    .background(theme.placeholder),
            )
            // Three identical 108dp blocks follow: the first sits 20dp below the title bar, and
            // the other two are 8dp apart.
            Box(
                modifier = b_2.a(
                    16f,
                    Modifier
                        .padding(start = 18.dp, top = 20.dp, end = 18.dp)
                        .fillMaxWidth()
                        .height(108.dp),
                )
                    .background(theme.placeholder),
            )
            Box(
                modifier = b_2.a(
                    16f,
                    Modifier
                        .padding(start = 18.dp, top = 8.dp, end = 18.dp)
                        .fillMaxWidth()
                        .height(108.dp),
                )
                    .background(theme.placeholder),
            )
            Box(
                modifier = b_2.a(
                    16f,
                    Modifier
                        .padding(start = 18.dp, top = 8.dp, end = 18.dp)
                        .fillMaxWidth()
                        .height(108.dp),
                )
                    .background(theme.placeholder),
            )
        }
        // It is declared after the Column inside the Box, so it is drawn on top of every
        // placeholder.
        LoadingBrush()
    }
}

/**
 * Draws one 140 by 80dp cell. Index 0 or 1 gets an 18dp start inset, and index 4 or 5 gets an 18dp
 * end inset, so only the first and last columns match the 18dp margins of the blocks above. For
 * index 0, the padding and width in the chain add up to 18 + 140 = 158dp; for index 2, they add up
 * to 140dp.
 */
@Composable
fun RecommendCellLoading(index: Int) {
    Box(
        modifier = b_2.a(
            12f,
            Modifier
                .padding(
                    start = if (index in 0..1) 18.dp else 0.dp,
                    end = if (index in 4..5) 18.dp else 0.dp,
                )
                .width(140.dp)
                .height(80.dp),
        )
            .background(AppTheme.colors.placeholder),
    )
}
