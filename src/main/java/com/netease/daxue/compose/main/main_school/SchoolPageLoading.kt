/*
 * Draws a static skeleton placeholder for a school list while the real content loads. A short
 * header bar sits at the top, followed by eight identical rows. Each row has a round block on the
 * left and, on the right, three lines of bars. All bars share the theme's placeholder color, so
 * changing that one value recolors the whole skeleton. LoadingBrush is added last inside the outer
 * Box, so it is drawn over everything laid out before it.
 */
package com.netease.daxue.compose.main.main_school

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.netease.daxue.compose.widget.LoadingBrush
import theme.AppTheme

@Composable
fun SchoolPageLoading() {
    // Read once here so that every bar below uses the same color.
    val loadingColor = AppTheme.colors.placeholder

    // The outer Box stacks its children, so the skeleton Column and LoadingBrush occupy the same
    // area.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            Box(
                Modifier
                    .padding(start = 18.dp, top = 10.dp)
                    .size(84.dp, 10.dp)
                    .background(loadingColor)
            )
            // The row count is fixed at eight and does not depend on real data or screen height;
            // rows past the bottom are simply clipped by fillMaxSize.
            repeat(8) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 18.dp, vertical = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The 48dp circle is the only non-rectangular block; clip comes before
                    // background so the fill takes the circular shape.
                    Box(Modifier
                                   .size(48.dp)
                                   .clip(CircleShape)
                                   .background(loadingColor))
                    // The 10dp start padding separates the text column from the circle, and
                    // fillMaxWidth lets it take the rest of the row.
                    Column(Modifier
                                   .padding(start = 10.dp)
                                   .fillMaxWidth()) {
                        // SpaceBetween pushes the 84dp bar to the left edge and the 64dp bar to
                        // the right edge of the text column.
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            Box(
                                Modifier
                                    .size(84.dp, 10.dp)
                                    .background(loadingColor)
                            )
                            Box(
                                Modifier
                                    .size(64.dp, 10.dp)
                                    .background(loadingColor)
                            )
                        }
                        Box(
                            Modifier
                                .padding(top = 10.dp)
                                .size(84.dp, 10.dp)
                                .background(loadingColor)
                        )
                        // Four small bars are laid out from the start, each after the first offset
                        // by 6dp; the widths are 24, 41, 41 and 24 dp.
                        Row(
                            Modifier.padding(top = 10.dp),
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Box(
                                Modifier
                                    .size(24.dp, 10.dp)
                                    .background(loadingColor)
                            )
                            Box(
                                Modifier
                                    .padding(start = 6.dp)
                                    .size(41.dp, 10.dp)
                                    .background(loadingColor)
                            )
                            Box(
                                Modifier
                                    .padding(start = 6.dp)
                                    .size(41.dp, 10.dp)
                                    .background(loadingColor)
                            )
                            Box(
                                Modifier
                                    .padding(start = 6.dp)
                                    .size(24.dp, 10.dp)
                                    .background(loadingColor)
                            )

                        }

                    }

                }
            }
        }
        // Declared after the Column, so it is drawn on top of the skeleton bars.
        LoadingBrush()
    }
}
