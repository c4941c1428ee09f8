/*
 * Renders a bar of five dropdown filters for the school list, driven by the view model's search
 * conditions and its shared searchParams map. SchoolFilter waits for the conditions, then hands
 * each option list to SchoolFilterItem together with the same map and a distinct key. Each item
 * shows its current choice or its label, and opens a half-screen dropdown anchored to its own
 * placed position. Tapping an option writes or removes that key in the map and closes the menu.
 * Because the map is snapshot state, the item's label and highlight recompose with the new value.
 */
package com.netease.daxue.compose.main.main_school

import android.annotation.SuppressLint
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
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import com.netease.daxue.compose.widget.DropdownMenuHalfScreen
import theme.AppTheme

@Composable
fun SchoolFilter(
    mVM: SchoolVM
) {
    // A delegated local cannot be smart-cast, so the later reads still use ?. even after the null
    // check below.
    val searchCondition by mVM.searchCondition.collectAsState()
    // Until conditions arrive, nothing is composed, so the bar takes no height at all.
    if (searchCondition == null) return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(start = 12.dp, end = 12.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start
        ) {
            // Every item gets weight 1f, so the five split the row width equally. The key is what
            // goes into the map, and name is the label shown while that key is absent.
            SchoolFilterItem(
                key =  "province",
                list = searchCondition?.province,
                name = "地域",
                filterMap = mVM.searchParams,
                modifier = Modifier.weight(1f)
            )
            SchoolFilterItem(
                key =  "level",
                list = searchCondition?.level,
                name = "本科",
                filterMap = mVM.searchParams,
                modifier = Modifier.weight(1f)
            )
            SchoolFilterItem(
                key =  "property",
                list = searchCondition?.property,
                name = "性质",
                filterMap = mVM.searchParams,
                modifier = Modifier.weight(1f)
            )
            SchoolFilterItem(
                key =  "type",
                list = searchCondition?.type,
                name = "类型",
                filterMap = mVM.searchParams,
                modifier = Modifier.weight(1f)
            )
            SchoolFilterItem(
                key =  "tag",
                list = searchCondition?.tag,
                name = "特色",
                filterMap = mVM.searchParams,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * Each item owns its open flag and anchor, but shares filterMap with its siblings, so each must be
 * given a different key.
 */
@SuppressLint("KtWarning")
@Composable
fun SchoolFilterItem(
    key: String,
    list: List<String?>?,
    name: String,
    filterMap: SnapshotStateMap<String, String>,
    modifier: Modifier
) {
    // Set on every placement of the Row, and read later as the dropdown's anchor; it stays null
    // until the first layout pass finishes.
    var anchorLayoutCoordinates: LayoutCoordinates? by remember {
        mutableStateOf(null)
    }
    // Saveable, so an open menu stays open across activity recreation, while the anchor is rebuilt
    // on placement.
    var expandedDropdownMenuHalfScreen by rememberSaveable() {
        mutableStateOf(false)
    }
    // True whenever the key is present; choosing the null option removes the key, which turns this
    // back to false.
    val hasValue = filterMap[key] != null
    var focusManager = LocalFocusManager.current
    // Moves from 0 to 180 degrees while the menu opens, flipping the down arrow to point up, and
    // back again on close.
    val angle by animateFloatAsState(
        targetValue = if (expandedDropdownMenuHalfScreen) 180f else 0f
    )
    Row(
        modifier = modifier
            .fillMaxSize()
            .onPlaced { anchorLayoutCoordinates = it }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {
                // Clears focus held elsewhere on the screen before the menu opens.
                focusManager.clearFocus()
                expandedDropdownMenuHalfScreen = true
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Blue while a value is chosen or the menu is open; otherwise the muted theme colour with
        // the plain label.
        Text(
            text = filterMap[key] ?: name,
            color = if (hasValue ||expandedDropdownMenuHalfScreen) Color(0xFF114EFF) else AppTheme.refreshTextStyle.textMuted,
            fontSize = 12.sp
        )
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_down),
            contentDescription = name,
            modifier = Modifier
                .padding(2.dp)
                .rotate(angle),
            tint = if (expandedDropdownMenuHalfScreen) Color(0xFF114EFF) else Color(0xFFCBD0D5)
        )
    }
    // With a null or empty list the header is still drawn and clickable, but no dropdown is
    // composed.
    if (list.isNullOrEmpty()) return
    // The menu only appears once the Row has been placed at least once, since it needs the
    // coordinates to position itself.
    anchorLayoutCoordinates?.let {
        DropdownMenuHalfScreen(
            expanded = expandedDropdownMenuHalfScreen,
            anchor = it,
            onDismissRequest = {
                expandedDropdownMenuHalfScreen = false
            },
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .heightIn(max = 500.dp)
                    .background(AppTheme.refreshTextStyle.backgroundHighlight)
                    .padding(start = 13.dp, end = 13.dp, bottom = 12.dp)
            ){
                // Three fixed columns; for example, seven options lay out as rows of 3, 3 and 1.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3)
                ){
                    // When the key is absent, filterMap[key] is null, so a null item counts as
                    // selected and the "全部" chip is highlighted by default.
                    items(list){item ->
                        val isSelected = filterMap[key] == item
                        // Remembered per grid slot, giving each chip its own source so presses do
                        // not cross between chips.
                        val interactionSource = remember { MutableInteractionSource() }
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(40.dp)
                                .padding(start = 4.dp, end = 4.dp, bottom = 8.dp)
                                .border(
                                    width = 1.dp,
                                    color =
                                        if (isSelected)
                                            Color(0xFF114EFF)
                                        else
                                            AppTheme.refreshTextStyle.backgroundNormal,
                                    shape = RoundedCornerShape(25.dp)
                                )
                                .clip(RoundedCornerShape(25.dp))
                                .background(
                                    if (isSelected)
                                        AppTheme.refreshTextStyle.backgroundHighlight
                                    else
                                        AppTheme.refreshTextStyle.backgroundNormal
                                )
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                ) {
                                    // A null item means no filter, so the key is dropped rather
                                    // than stored; a map entry therefore always holds a real
                                    // option string.
                                    if (item == null){
                                        filterMap.remove(key)
                                    }else{
                                        filterMap[key] = item
                                    }
                                    // Any tap, including on the chip already selected, closes the
                                    // menu; reselecting writes the same value again.
                                    expandedDropdownMenuHalfScreen = false
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            // The null option is shown as "全部", and selected chips use the blue
                            // text with a highlighted background.
                            Text(
                                text = item ?: "全部",
                                color = if (isSelected) Color(0xFF114EFF) else AppTheme.refreshTextStyle.textNormal,
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
        }
    }
}
