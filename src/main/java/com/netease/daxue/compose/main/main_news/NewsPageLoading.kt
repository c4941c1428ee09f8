/*
 * Draws a skeleton placeholder for the news list while it loads. It shows eight rows of bars and
 * an image block in the theme's placeholder colour, with LoadingBrush layered over them in the
 * same Box.
 */
package com.netease.daxue.compose.main.main_news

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.netease.daxue.compose.widget.LoadingBrush
import theme.AppTheme

/**
 * 新闻列表加载样式
 *
 */
@Composable
fun NewsPageLoading() = Box(Modifier.fillMaxSize()) {
    val styles = AppTheme.refreshTextStyle
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
        // The row count is fixed at eight, independent of the screen height or the real list size.
        repeat(8) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 18.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Three bars of falling width (214, 176 and 84 dp) stand in for two lines of text
                // and a shorter line set 21 dp lower.
                Column(verticalArrangement = Arrangement.Top) {
                    Box(
                        Modifier
                            .size(214.dp, 10.dp)
                            .background(styles.placeholder)
                    )
                    // Padding comes before size, so the 10 dp gap sits outside the 10 dp bar and
                    // this Box is 20 dp tall in total.
                    Box(
                        Modifier
                            .padding(top = 10.dp)
                            .size(176.dp, 10.dp)
                            .background(styles.placeholder)
                    )
                    Box(
                        Modifier
                            .padding(top = 21.dp)
                            .size(84.dp, 10.dp)
                            .background(styles.placeholder)
                    )
                }
                // Clip precedes background, so the fill is painted inside 6 dp rounded corners; in
                // the reverse order the square fill would be drawn unclipped.
                Box(
                    Modifier
                        .size(105.dp, 70.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(styles.placeholder)
                )
            }
        }
    }
    // Declared after the Column, so the Box draws it on top of the placeholder rows.
    LoadingBrush()
}
