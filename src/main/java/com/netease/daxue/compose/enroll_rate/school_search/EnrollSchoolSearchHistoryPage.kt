/*
 * Renders the search history of the enroll-rate school search as tappable tags under a header with
 * a delete icon, and shows a confirmation dialog for clearing that history. The composable
 * collects the view model's mSearchHistory flow as state, so each emission recomposes the page,
 * and an empty list shows only a blank background box. Tapping a tag passes its text to the
 * caller's callback. Confirming the dialog launches clearHistoryCoroutine in the view model's
 * scope and closes the dialog at once.
 */
package com.netease.daxue.compose.enroll_rate.school_search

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
import androidx.compose.runtime.setValue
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
import com.netease.daxue.compose.enroll_rate.clearHistoryCoroutine
import com.netease.daxue.compose.enroll_rate.EnrollRateInputVM
import com.netease.daxue.compose.widget.DXDialog
import theme.AppTheme
import kotlinx.coroutines.launch

/**
 * Takes the view model whose mSearchHistory flow supplies the list, and a callback that receives
 * the string of the tapped history tag.
 */
@Composable
fun EnrollSchoolSearchHistoryPage(
    mVM: EnrollRateInputVM,
    onClick: (String) -> Unit
) {
    // collectAsState subscribes while this composable is in composition and yields the latest
    // value, and reading it through `by` ties recomposition to every new emission.
    val mSearchHistory by mVM.mSearchHistory.collectAsState()
    // The dialog flag is remembered so it survives recomposition, and it resets to false if the
    // page leaves composition.
    var openDialog: Boolean by remember { mutableStateOf(false) }
    // The dialog flag is declared before this return, so it keeps its slot when the list switches
    // between empty and non-empty. The early return also keeps the header and delete icon off
    // screen when there is nothing to clear.
    if (mSearchHistory.list.isEmpty()) {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.refreshTextStyle.background))
        return
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top){
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "历史搜索",
                modifier = Modifier.padding(start = 18.dp),
                color = AppTheme.refreshTextStyle.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            // clickable comes before the padding, so the tap area covers the 16 dp icon plus its
            // 18/9/18/8 dp padding, about 52 by 33 dp. indication = null suppresses the ripple.
            Image(
                painter = painterResource(id = R.mipmap.delete_history),
                contentDescription = "删除历史",
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            openDialog = true
                        }
                    )
                    .padding(start = 18.dp, top = 9.dp, end = 18.dp, bottom = 8.dp)
                    .size(16.dp)
            )
        }

        FlowRow(
            modifier = Modifier.padding(start = 18.dp, end = 18.dp)
        ) {
            // FlowRow wraps tags onto a new line when the current one fills, and `it` is both the
            // shown text and the value handed to onClick.
            mSearchHistory.list.forEach {
                // Modifier order matters here. The outer padding spaces tags apart, and clip
                // before background gives the rounded pill. clickable after clip limits taps to
                // the pill, and the inner padding insets the text.
                Box(modifier = Modifier
                    .padding(top = 8.dp, end = 6.dp)
                    .clip(RoundedCornerShape(25.dp))
                    .background(AppTheme.refreshTextStyle.tagBackground)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            onClick(it)
                        }
                    )
                    .padding(start = 12.dp, top = 5.dp, end = 12.dp, bottom = 5.dp),
                    contentAlignment = Alignment.Center) {
                    Text(
                        text = it,
                        color = AppTheme.refreshTextStyle.textPrimary,
                        fontSize = 12.sp
                    )
                }
            }
        }
        // The dialog is composed only while openDialog is true, and a dismiss request from the
        // dialog sets it back to false.
        if (openDialog) {
            DXDialog(onDismissRequest = { openDialog = false }) {
                // The dialog card is fixed at 300 by 150 dp. The weighted message box gets what is
                // left after the 0.5 dp divider and the 50 dp button row, 150 − 0.5 − 50 = 99.5
                // dp.
                Box(modifier = Modifier
                    .size(width = 300.dp, height = 150.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(AppTheme.refreshTextStyle.background)) {
                    Column(
                        verticalArrangement = Arrangement.Top
                    ) {
                        Box(modifier = Modifier
                            .fillMaxSize()
                            .weight(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "请确认是否删除历史记录？",
                                color = AppTheme.refreshTextStyle.textPrimary,
                                fontSize = 15.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                        Divider(
                            color = AppTheme.refreshTextStyle.divider,
                            thickness = 0.5.dp)
                        Row(
                            modifier = Modifier.height(50.dp),
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // Cancel only hides the dialog and leaves the history untouched.
                            Box(modifier = Modifier
                                .fillMaxSize()
                                .weight(1f)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = {
                                        openDialog = false
                                    }
                                ),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "取消",
                                    color = AppTheme.refreshTextStyle.textSecondary,
                                    fontSize = 15.sp
                                )
                            }
                            // This thin divider sits between two boxes of equal weight, so each
                            // button gets (300 − 0.5) / 2 = 149.75 dp of width.
                            Box(modifier = Modifier
                                .fillMaxHeight()
                                .width(0.5.dp)
                                .background(AppTheme.refreshTextStyle.divider))
                            Box(modifier = Modifier
                                .fillMaxSize()
                                .weight(1f)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = {
                                        mVM.run {
                                            // Inside mVM.run, both viewModelScope and
                                            // clearHistoryCoroutine resolve with mVM as receiver.
                                            // The clear therefore runs in the view model's scope
                                            // rather than the composition's, and it is not
                                            // cancelled when the dialog or page leaves
                                            // composition. The dialog is hidden right after the
                                            // launch without waiting for the clear to finish. The
                                            // page falls back to its empty box only once the
                                            // collected list is empty.
                                            viewModelScope.launch {
                                                clearHistoryCoroutine()
                                            }
                                        }
                                        openDialog = false
                                    }
                                ),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "确认删除",
                                    color = AppTheme.refreshTextStyle.primary,
                                    fontSize = 15.sp
                                )
                            }
                        }

                    }
                }
            }
        }
    }
}
