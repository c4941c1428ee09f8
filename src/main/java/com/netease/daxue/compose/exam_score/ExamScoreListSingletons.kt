/*
 * Draws the header row of a three-column exam score table as a lazy-list item. The row uses the
 * border and text colors from AppTheme.refreshTextStyle. The header is stored as a composable
 * lambda on an object, so every caller gets the same lambda instance rather than building a new
 * one.
 */
package com.netease.daxue.compose.exam_score

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

object ExamScoreListSingletons {
    /**
     * The LazyItemScope receiver lets this lambda be passed directly as a lazy list item's
     * content. The clip comes before the border and the faint blue background, so both stay inside
     * the 16dp rounded top corners.
     */
    val headerComposable: @Composable LazyItemScope.() -> Unit = { ->
        val titleTextStyle = AppTheme.refreshTextStyle
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(35.dp)
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .border(0.3.dp, titleTextStyle.borderColor, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(Color(0x0D1156CF)),
            horizontalArrangement = Arrangement.Start
        ) {
            // Each cell has weight 1f, so the three columns split the row width into equal thirds.
            // fillMaxSize gives each cell the full 35dp height, so Center alignment also centers
            // the text vertically.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // Score column heading.
                Text(
                    color = titleTextStyle.textColor,
                    text = "分数",
                    fontSize = 11.sp
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // Ranking-range column heading.
                Text(
                    color = titleTextStyle.textColor,
                    text = "排名区间",
                    fontSize = 11.sp
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // Heading for the number of people with the same score; all three headings share
                // the theme text color at 11sp.
                Text(
                    color = titleTextStyle.textColor,
                    text = "同分人数",
                    fontSize = 11.sp
                )
            }
        }
    }
}
