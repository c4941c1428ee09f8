/*
 * Renders the school search history as tappable chips and offers a confirmed way to clear it. The
 * composable reads the history list from the view model's searchHistory state, and tapping a chip
 * passes that entry's text to the caller's onClick. The delete icon only sets a local flag; that
 * flag composes a confirmation dialog whose confirm button calls clearHistory in a coroutine on
 * the view model's scope.
 */
package com.netease.daxue.compose.main.main_school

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
import com.netease.daxue.compose.widget.DXDialog
import kotlinx.coroutines.launch
import theme.AppTheme

/**
 * Holds no data itself. It recomposes whenever mVM.searchHistory emits, and navigation or search
 * on a chip tap is left to onClick.
 */
@Composable
fun SchoolSearchHistoryPage(
    mVM: SchoolPageVM,
    onClick: (String) -> Unit
) {
    // collectAsState with no initial value needs a StateFlow; each emission triggers
    // recomposition, and the whole page reads the list from it.
    val historyState = mVM.searchHistory.collectAsState()
    // Uses remember rather than rememberSaveable, so an open dialog does not survive a
    // configuration change. It sits outside the if so its value outlives a switch between the
    // empty and non-empty branches.
    var openDialog by remember { mutableStateOf(false) }
    // With no entries the page is just a themed background: no header, no delete icon and no
    // dialog.
    if (historyState.value.list.isEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
        )
    } else {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            // SpaceBetween pins the title to the left edge and the delete icon to the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = "历史搜索",
                    color = AppTheme.colors.text,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = 18.dp)
                )
                // clickable comes before padding, so the tap area includes the padding. That gives
                // a 16dp icon a hit box of 16+36 = 52dp wide and 16+17 = 33dp tall. indication =
                // null removes the ripple.
                Image(
                    painter = painterResource(id = R.mipmap.delete_history),
                    contentDescription = "删除历史",
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { openDialog = true }
                        .padding(start = 18.dp, end = 18.dp, top = 9.dp, bottom = 8.dp)
                        .size(16.dp)
                )
            }
            // FlowRow wraps chips onto new lines when the row is full, so any number of entries
            // fits without horizontal scrolling.
            FlowRow(modifier = Modifier.padding(start = 18.dp, end = 18.dp)) {
                // Entries appear in the order the list stores them. Each chip invokes onClick with
                // its own text, and duplicate strings give separate chips.
                historyState.value.list.forEach { text ->
                    Box(
                        modifier = Modifier
                            .padding(top = 8.dp, end = 6.dp)
                            .clip(RoundedCornerShape(25.dp))
                            .background(AppTheme.colors.chip)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { onClick.invoke(text) }
                            .padding(horizontal = 12.dp, vertical = 5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = text,
                            color = AppTheme.colors.text,
                            fontSize = 12.sp
                        )
                    }
                }
            }
            // Composed inside the non-empty branch, so the dialog exists only while there is
            // history to delete.
            if (openDialog) {
                // Dismissing from outside, such as a back press or outside tap if DXDialog
                // forwards them, only resets the flag and leaves history untouched.
                DXDialog(
                    onDismissRequest = { openDialog = false }
                ) {
                    // The card is a fixed 300 by 150dp. The message area gets whatever height the
                    // divider and 50dp button row leave: 150 − 0.5 − 50 = 99.5dp.
                    Box(
                        modifier = Modifier
                            .size(300.dp, 150.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(AppTheme.colors.background)
                    ) {
                        Column {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .weight(1f),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "请确认是否删除历史记录？",
                                    fontSize = 15.sp,
                                    textAlign = TextAlign.Center,
                                    color = AppTheme.colors.text
                                )
                            }
                            Divider(
                                thickness = 0.5.dp,
                                color = AppTheme.colors.divider
                            )
                            // The two weighted buttons split the width left after the 0.5dp
                            // separator: (300 − 0.5) / 2 = 149.75dp each.
                            Row(
                                modifier = Modifier.height(50.dp),
                                horizontalArrangement = Arrangement.Start
                            ) {

                                // Cancel only closes the dialog.
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .weight(1f)
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null
                                        ) {
                                            openDialog = false
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "取消",
                                        fontSize = 15.sp,
                                        color = AppTheme.colors.secondaryText
                                    )
                                }
                                // A 0.5dp vertical line between the buttons, matching the
                                // horizontal divider above.
                                Box(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .width(0.5.dp)
                                        .background(AppTheme.colors.divider)
                                )
                                // Confirm clears the history and closes the dialog.
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .weight(1f)
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null
                                        ) {
                                            // Launched on viewModelScope, not a composition scope,
                                            // so the clear is not cancelled when the dialog or
                                            // page leaves composition. The empty list then arrives
                                            // through searchHistory.
                                            mVM.viewModelScope.launch {
                                                clearHistory()
                                            }
                                            // Runs at once, without waiting for the launched clear
                                            // to finish, so the dialog closes before the list
                                            // updates.
                                            openDialog = false
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "确认删除",
                                        fontSize = 15.sp,
                                        color = AppTheme.colors.danger
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
