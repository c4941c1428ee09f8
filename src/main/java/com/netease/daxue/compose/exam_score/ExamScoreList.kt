/*
 * Renders a province's score-distribution table inside a rounded white card, with a title, a
 * filter and a body chosen by loading and page status. ExamScoreList wraps ExamScoreListPage. The
 * page picks between a loader, an error page, an empty page and ExamScoreListData, which draws a
 * header item plus one three-column row per entry. All three composables read the same
 * ExamScoreVM.UiState. Only ExamScoreFilter receives nestedScrollViewState, and only the error
 * page calls refreshExamScoreList.
 */
package com.netease.daxue.compose.exam_score

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.widget.ErrorPage
import com.netease.daxue.compose.widget.NestedScrollViewState
import com.netease.daxue.compose.widget.NoDataPage
import com.netease.daxue.widget.LoadingProgressView
import theme.AppTheme
import kotlinx.coroutines.launch

/**
 * Entry composable. It adds the card styling and forwards all three arguments unchanged to
 * ExamScoreListPage.
 */
@Composable
fun ExamScoreList(
    pageState: ExamScoreVM.UiState,
    nestedScrollViewState: NestedScrollViewState,
    refreshExamScoreList: () -> Unit
) {
    // The clip comes before background, so the white fill is cut to the rounded top corners. The
    // padding comes after them, so the 18dp inset lies inside the white area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(Color.White)
            .padding(18.dp)
    ) {
        ExamScoreListPage(pageState, nestedScrollViewState, refreshExamScoreList)
    }
}

/**
 * Lays out the table rows and an overlaid back-to-top button. Both share the same LazyListState,
 * so the button's visibility and its scroll target follow the list's real position.
 */
@Composable
fun ExamScoreListData(pageState: ExamScoreVM.UiState) {
    // The state is remembered here, so the scroll position survives recomposition. It is lost when
    // ExamScoreListData leaves composition, for example when a reload swaps in the loader.
    val state = rememberLazyListState()
    Box(modifier = Modifier.fillMaxSize()) {
        // 列表填充整个 Box
        LazyColumn(
            modifier = Modifier.
            fillMaxSize(),
            state = state
        ) {
            // If the table or its list is null, the LazyColumn emits nothing, not even the header.
            // The Box and the button logic still compose.
            pageState.getExamScoreList()?.let { examScoreList ->
                examScoreList.list?.let { list ->
                    item(
                        content = ExamScoreListSingletons.headerComposable // 头布局
                    )
                    // Data rows come after the header, so data index i sits at lazy index i + 1.
                    // With key = null, rows are identified by position alone.
                    items(
                        count = list.size
                        ,  // 数量
                        key = null,          // key 不需要
                        itemContent = { index ->
                            val currentItem = list[index]
                            // 高亮行单独着色，其余行隔行变色
                            val backGroundColor =
                                if (pageState.getExamScoreList()?.highLightLine == index) {
                                    // highLightLine is compared with the zero-based data index, so
                                    // the header is not counted. A value of 0 highlights the first
                                    // data row. The highlight takes precedence over striping: with
                                    // highLightLine = 3, row 3 gets this colour, not the odd-row
                                    // tint.
                                    Color(0x1A08D6AA)
                                } else if (index % 2 == 1) {
                                    Color(0x05114EFF)
                                } else {
                                    Color(0xFFFFFFFF)
                                }

                            val colors = AppTheme.refreshTextStyle


                            Column(verticalArrangement = Arrangement.Top) {
                                // Each row is a fixed 35dp high. Four thin vertical bars bound
                                // three cells: a left edge, two separators and a right edge.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(35.dp)
                                        .background(backGroundColor),
                                    horizontalArrangement = Arrangement.Start
                                ) {

                                    // Each bar is 0.6dp wide and fills the row height. The cells
                                    // between them share the remaining width.
                                    Box(
                                        modifier = Modifier
                                            .width(0.6.dp)
                                            .fillMaxHeight()
                                            .background(colors.dividerColor)
                                    )
                                    // Each cell has weight 1f, so the three columns (score, rank,
                                    // num) split the width left after the bars equally. A null
                                    // item or field shows an empty string.
                                    Box(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .weight(1f),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = currentItem?.score ?: "",
                                            fontSize = 11.sp,
                                            color = colors.textColor
                                        )
                                    }

                                    Box(
                                        modifier = Modifier
                                            .width(0.6.dp)
                                            .fillMaxHeight()
                                            .background(colors.dividerColor)
                                    )
                                    Box(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .weight(1f),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = currentItem?.rank ?: "",
                                            fontSize = 11.sp,
                                            color = colors.textColor
                                        )
                                    }

                                    Box(
                                        modifier = Modifier
                                            .width(0.6.dp)
                                            .fillMaxHeight()
                                            .background(colors.dividerColor)
                                    )
                                    Box(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .weight(1f),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = currentItem?.num ?: "",
                                            fontSize = 11.sp,
                                            color = colors.textColor
                                        )
                                    }
                                    Box(
                                        modifier = Modifier
                                            .width(0.6.dp)
                                            .fillMaxHeight()
                                            .background(colors.dividerColor)
                                    )
                                }
                                // A hairline divider under every row gives the horizontal grid
                                // lines.
                                Divider(color = colors.dividerColor, thickness = Dp.Hairline)
                            }
                        }
                    )
                }
            }
        }
        // 列表滚过第 10 项后显示返回顶部按钮
        val showScrollToTop by remember {
            // derivedStateOf makes this read recompose only when the boolean flips, not on every
            // scroll frame. Because the header holds lazy index 0, firstVisibleItemIndex > 10
            // first holds when data index 10 (the eleventh row) is at the top.
            derivedStateOf {
                state.firstVisibleItemIndex > 10
            }
        }

        // The button appears only while that condition holds, and it is anchored to the bottom-end
        // of the Box over the list.
        if (showScrollToTop) {
            // This scope is created when the button enters composition and cancelled when it
            // leaves. A pending scroll stops if the button disappears.
            val scope = rememberCoroutineScope()
            Image(
                painter = painterResource(id = R.mipmap.ic_back_to_top),
                contentDescription = "返回顶部",
                modifier = Modifier
                    .padding(end = 0.dp, bottom = 56.dp)
                    .width(48.dp)
                    .height(48.dp)
                    .align(Alignment.BottomEnd)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null // 无点击波纹
                    ) {
                        // scrollToItem jumps to lazy index 0, the header, without animation. Once
                        // the top is visible, the derived state turns false and the button is
                        // removed.
                        scope.launch {
                            state.scrollToItem(0)
                        }
                    },
            )
        }
    }
}


/**
 * Builds the title, the filter and a status-dependent body in a top-aligned column.
 */
@Composable
fun ExamScoreListPage(
    pageState: ExamScoreVM.UiState,
    nestedScrollViewState: NestedScrollViewState,
    refreshExamScoreList: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {
        // When provinceName is null, only the fixed suffix is shown. Otherwise the province name
        // is placed before it. The getter is called twice, so both calls read the current state.
        Text(
            text = if (pageState.getExamScoreList()?.provinceName == null) {
                "" + "一分一段表"
            } else {
                pageState.getExamScoreList()?.provinceName + "一分一段表"
            },
            modifier = Modifier.padding(
                start = 0.dp,
                top = 4.dp,
                end = 0.dp,
                bottom = 0.dp
            ),
            color = AppTheme.refreshTextStyle.textColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        // The filter is drawn in every state, including loading and error, so the user can change
        // the selection while the body is replaced.
        ExamScoreFilter(pageState, nestedScrollViewState)
        // The branches are checked in order: isLoading wins even if pageStatus is Error or NoData.
        // Only when neither is loading, error nor empty does the table render.
        when {
            pageState.isLoading.value -> {
                Box(
                    modifier = Modifier.fillMaxWidth().height(300.dp),
                    contentAlignment = Alignment.Center, // 这里将内容对齐到中心
                ) {
                    LoadingProgressView()
                }
            }
            // On error, the fixed-height box holds ErrorPage, which receives refreshExamScoreList
            // as its action.
            pageState.pageStatus.value == PageStatus.Error -> {
                Box(
                    modifier = Modifier.fillMaxWidth().height(400.dp)
                ) {
                    ErrorPage(refreshExamScoreList)
                }
            }
            // NoData shows the placeholder image and message instead of an empty table. The table
            // itself would still render a header whenever a non-null list exists.
            pageState.pageStatus.value == PageStatus.NoData -> {
                Box(
                    modifier = Modifier.fillMaxWidth().height(400.dp)
                ) {
                    NoDataPage(
                        desc = "该分数段没有人哦",
                        image = R.drawable.ic_placeholder
                    )
                }
            }
            else -> {
                // Any other status, including the normal loaded one, falls through to the table.
                // ExamScoreListData then still handles a null table or list by showing no rows.
                ExamScoreListData(pageState)
            }
        }
    }
}
