/*
 * Builds a three-part filter bar for an exam score page in which each part is a dropdown bound to
 * one key ("year", "score", "classify") of the page's shared request-parameter map. Tapping a part
 * that has more than one option launches ExpandedStateAnimation with false on the nested scroll
 * state's scope and opens a half-screen menu anchored where that part was placed. The menu lists
 * the options in a three-column grid. Picking one writes it into the map under that part's key and
 * closes the menu. Each label and highlight reads the same snapshot map, so a change to the map
 * recomposes what the bar shows.
 */
package com.netease.daxue.compose.exam_score

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import com.netease.daxue.compose.widget.DropdownMenuHalfScreen
import com.netease.daxue.compose.widget.ExpandedStateAnimation
import com.netease.daxue.compose.widget.NestedScrollViewState
import theme.AppTheme
import kotlinx.coroutines.launch

/**
 * Lays out the three selectors in a 40dp row, each given an equal third of the width by
 * weight(1f), and passes all of them the same map from getRequestParams().
 */
@Composable
fun ExamScoreFilter(
    pageState: ExamScoreVM.UiState?,
    nestedScrollViewState: NestedScrollViewState
) {
    // Nothing is drawn until the page state exists, so the bar takes no space before the first
    // state arrives.
    if (pageState == null) return

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(start = 0.dp, end = 0.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start
        ) {
            // The default label is the list's current year, or an empty string when that is null.
            ExamScoreFilterItem(
                key = "year",
                list = pageState.getExamScoreList()?.yearList,
                name = "${pageState.getExamScoreList()?.year ?: ""}",
                filterMap = pageState.getRequestParams(),
                nestedScrollViewState = nestedScrollViewState,
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start
            )
            // The score selector's fallback is a fixed label. When the map has no "score" entry,
            // an option whose text equals this label is shown as selected.
            ExamScoreFilterItem(
                key = "score",
                list = pageState.getExamScoreList()?.scoreList,
                name = "全部分数",
                filterMap = pageState.getRequestParams(),
                nestedScrollViewState = nestedScrollViewState,
                modifier = Modifier.weight(1f)
            )
            ExamScoreFilterItem(
                key = "classify",
                list = pageState.getExamScoreList()?.classifyList,
                name = pageState.getExamScoreList()?.classifyName ?: "",
                filterMap = pageState.getRequestParams(),
                nestedScrollViewState = nestedScrollViewState,
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.End
            )
        }
    }

}

/**
 * Draws one selector label with an optional arrow and owns that selector's dropdown. The label
 * comes from filterMap[key] when it is present and from name otherwise.
 */
@Composable
fun ExamScoreFilterItem(
    key: String,
    list: List<String>?,
    name: String,
    filterMap: SnapshotStateMap<String, String>?,
    nestedScrollViewState: NestedScrollViewState,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    modifier: Modifier
) {
    // Filled by onPlaced on every placement and used as the dropdown's anchor. It stays null until
    // the row is first placed.
    val anchorState = remember { mutableStateOf<LayoutCoordinates?>(null) }
    // Saved with rememberSaveable, so an open menu stays open when the saved state is restored.
    val expandedState = rememberSaveable { mutableStateOf(false) }
    // A single option is not a choice. For example, a one-year list gives false here, which
    // disables the click, uses the disabled text colour and hides the arrow.
    val hasOptions = (list?.size ?: 0) > 1
    Row(
        modifier = modifier
            .fillMaxSize()
            .onPlaced { anchorState.value = it }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = hasOptions
            ) {
                if (!hasOptions) {
                    return@clickable
                }
                // The animation runs in its own coroutine, so the menu opens at once without
                // waiting for it to finish.
                nestedScrollViewState.scope.launch {
                    com.netease.daxue.compose.widget.ExpandedStateAnimation(nestedScrollViewState, false)
                }
                expandedState.value = true
            },
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A value stored in the map takes priority over the default name, so the label follows the
        // user's last pick.
        val itemName = filterMap?.get(key) ?: name
        Text(
            text = itemName,
            color = if (expandedState.value) Color(0xFF114EFF) else if (hasOptions) AppTheme.refreshTextStyle.filterText else AppTheme.refreshTextStyle.filterTextDisabled,
            fontSize = 12.sp
        )
        if (hasOptions) {
            // The arrow turns from 0 to 180 degrees with an animation while the menu is open and
            // turns back when it closes.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_down_2),
                contentDescription = name,
                modifier = Modifier
                    .padding(4.dp)
                    .rotate(animateFloatAsState(if (expandedState.value) 180f else 0f).value),
                tint = if (expandedState.value) Color(0xFF114EFF) else Color(0xFFCBD0D5)
            )
        }
    }
    // Without options no menu is built. This check also lets list be used as non-null below.
    if (list.isNullOrEmpty()) {
        return
    }
    // The menu is composed only once an anchor exists, because DropdownMenuHalfScreen needs the
    // row's coordinates to position itself.
    anchorState.value?.also { anchor ->
        DropdownMenuHalfScreen(
            expanded = expandedState.value,
            anchor = anchor,
            onDismissRequest = { expandedState.value = false }) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .heightIn(max = 500.dp)
                    .background(AppTheme.refreshTextStyle.panelBackground)
                    .padding(start = 13.dp, end = 13.dp, bottom = 12.dp)
            ) {
                // With three fixed columns, seven options fill three rows: 3, 3 and 1.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3)
                ) {
                    items(list.size, contentType = { null }) {
                        val value = list[it]
                        // Falling back to name means that, with no entry for this key, the option
                        // equal to the default label is highlighted. This matches what the label
                        // shows.
                        val isSelected = filterMap?.getOrDefault(key, name) == value
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(40.dp)
                                .padding(start = 4.dp, end = 4.dp, bottom = 8.dp)
                                .border(
                                    1.dp,
                                    if (isSelected) Color(0xFF114EFF) else AppTheme.refreshTextStyle.optionBackground,
                                    RoundedCornerShape(25.dp)
                                )
                                .clip(RoundedCornerShape(25.dp))
                                .background(
                                    if (isSelected) AppTheme.refreshTextStyle.panelBackground else AppTheme.refreshTextStyle.optionBackground
                                )
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = {
                                        // a null option clears the filter for this key
                                        if (value == null) {
                                            filterMap?.remove(key)
                                        } else {
                                            // Writing to the snapshot map recomposes this
                                            // selector's label and any other reader of the map.
                                            // The menu then closes in the same click.
                                            filterMap?.put(key, value)
                                        }
                                        expandedState.value = false
                                    }
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = value ?: "全部",
                                color = if (isSelected) Color(0xFF114EFF) else AppTheme.refreshTextStyle.optionText,
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
        }
    }

}
