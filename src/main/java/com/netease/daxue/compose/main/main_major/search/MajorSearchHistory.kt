/*
 * Shows the search history for the major search screen, read from the searchHistory state of
 * MajorVM. When the history list is empty, only a themed background is drawn. Otherwise it shows a
 * title row with a delete icon, then wrapping tags that pass their text to onClick. A local flag
 * controls a confirmation dialog. Confirming launches clearSearchHistoryCoroutine in the view
 * model's scope and closes the dialog straight away, without waiting for the clear to finish. The
 * panel redraws only when searchHistory emits a new value.
 */
package com.netease.daxue.compose.main.main_major.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import com.google.accompanist.flowlayout.FlowRow
import com.netease.daxue.R
import com.netease.daxue.compose.main.main_major.clearSearchHistoryCoroutine
import com.netease.daxue.compose.main.main_major.MajorVM
import com.netease.daxue.compose.widget.DXDialog
import theme.AppTheme
import kotlinx.coroutines.launch

/**
 * mVM supplies both the history state and the coroutine scope for clearing; onClick gets a tag's
 * text exactly as it appears in the list.
 */
@Composable
fun MajorSearchHistory(
    mVM: MajorVM,
    onClick: (key: String) -> Unit
) {
    // Collects searchHistory and recomposes whenever its list changes, including
    // after the clear launched below.
    val searchHistory by mVM.searchHistory.collectAsState()
    // Declared before the early return, so this flag stays in composition on both branches; it
    // starts false, the delete icon sets it true, and dismiss, cancel and confirm set it back to
    // false.
    val openDialog = remember { mutableStateOf(false) }
    // 如果没有历史，只显示空白背景
    if (searchHistory.list.isEmpty()) {
        // The empty branch still fills the available space with the theme background, so the area
        // is painted rather than left blank.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.refreshTextStyle.background))
        // Returning here skips the title, tags and dialog, so the dialog can never show while the
        // list is empty.
        return
    }
    // Everything below is stacked from the top: the title row, then the tag area, then the dialog
    // when its flag is set.
    Column(
        modifier = Modifier.fillMaxSize(), // 填充父布局约束条件中的最大宽高
        verticalArrangement = Arrangement.Top, // 主轴居上，文字从上往下排
    ) {
        // 标题，删除历史
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically //交叉轴对齐
            ) {
            // The 18dp start padding matches the FlowRow's start padding, so the title lines up
            // with the first column of tags.
            Text(
                text = "历史搜索",
                modifier = Modifier.padding(start = 18.dp),
                color = AppTheme.refreshTextStyle.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
            // Because clickable comes before padding, the whole padded box is the touch target,
            // 18+16+18 = 52dp wide by 9+16+8 = 33dp high, not just the 16dp icon; indication =
            // null turns off the ripple.
            Image(
                painter = painterResource(id = R.mipmap.icon_delete),
                contentDescription = "删除历史",
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            openDialog.value = true
                        })
                    .padding(start = 18.dp, end = 18.dp, top = 9.dp, bottom = 8.dp)
                    .size(16.dp)
            )
        }

        // 内容 历史搜索的tag
        FlowRow(
            modifier = Modifier
                .padding(start = 18.dp, end = 18.dp),
        ) {
            // Tags follow list order, and duplicate entries give duplicate tags that report the
            // same string. Each tag's pill is clipped before its background is drawn, and the
            // inner padding comes after clickable, so the whole pill is tappable.
            searchHistory.list.forEach { it ->
                Box(
                    modifier = Modifier
                        .padding(end = 6.dp, top = 8.dp)
                        .clip(RoundedCornerShape(25.dp))
                        .background(
                            color = AppTheme.refreshTextStyle.tagBackground
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                onClick(it)
                            })
                        .padding(horizontal = 12.dp, vertical = 5.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The stored keyword is shown unchanged, and the same value is what onClick
                    // receives.
                    Text(
                        text = it,
                        color = AppTheme.refreshTextStyle.textPrimary,
                        fontSize = 12.sp,
                    )
                }
            }
        }

        // 弹框
        if (openDialog.value) {
            // Shown only while openDialog is true; dismissing from outside just clears the flag
            // and leaves the history untouched.
            DXDialog(
                onDismissRequest = {
                    openDialog.value = false
                },
            ) {
                // Fixed at 300 by 150dp. The 50dp button row and 0.5dp divider leave 99.5dp for
                // the weighted message box.
                Box(
                    modifier = Modifier
                        .size(width = 300.dp, height = 150.dp) // 宽高
                        .clip(RoundedCornerShape(16.dp))
                        .background(AppTheme.refreshTextStyle.background)
                ) {
                    // A Column is needed here so that weight(1f) on the message box takes the
                    // height left after the divider and button row.
                    Column {
                        // 中间内容
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .weight(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            // The confirmation question is centred in the remaining 99.5dp.
                            Text(
                                text = "请确认是否删除历史记录？",
                                color = AppTheme.refreshTextStyle.textPrimary,
                                fontSize = 15.sp,
                                textAlign = TextAlign.Center
                            )
                        }

                        // This thin line separates the message from the two buttons.
                        Divider(
                            color = AppTheme.refreshTextStyle.divider,
                            thickness = 0.5.dp,
                        )
                        // 取消、确认删除
                        Row(
                            modifier = Modifier
                                .height(50.dp),
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The cancel and confirm boxes both use weight(1f), so each gets (300
                            // − 0.5) / 2 = 149.75dp of width. Confirm starts
                            // clearSearchHistoryCoroutine in mVM.viewModelScope, so the work
                            // belongs to the view model and not to this dialog, then hides the
                            // dialog in the same click.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .weight(1f)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = {
                                            openDialog.value = false
                                        }),
                                contentAlignment = Alignment.Center) {
                                // Cancel only closes the dialog and uses the secondary text
                                // colour, to set it apart from the confirm action.
                                Text(
                                    text = "取消",
                                    color = AppTheme.refreshTextStyle.textSecondary,
                                    fontSize = 15.sp)
                            }

                            // 竖线
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(0.5.dp)
                                    .background(AppTheme.refreshTextStyle.divider),)

                            // 确认删除
                            Box(modifier = Modifier
                                .fillMaxSize()
                                .weight(1f)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = {
                                        // 异步删除历史
                                        mVM.viewModelScope.launch { clearSearchHistoryCoroutine() }
                                        openDialog.value = false
                                    }),
                                contentAlignment = Alignment.Center) {
                                // The confirm label uses the theme's primary colour, which marks
                                // it as the destructive choice next to cancel.
                                Text(
                                    text = "确认删除",
                                    color = AppTheme.refreshTextStyle.primary,
                                    fontSize = 15.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}
