/*
 * Builds the filter bar above the major list: a one-level picker under the key "level", a
 * two-level category picker, and a toggle whose state is written to the search parameters under
 * "sift". Each picker is a header cell that records where it was placed and, on tap, opens a
 * half-screen dropdown anchored at that spot; the dropdown's dismiss callback collapses it. Chosen
 * values live in the SnapshotStateMap passed in (mVM.searchParams in MajorFilter), so header text
 * and highlight follow any change to that map. The category options depend on the chosen level,
 * and the category dropdown uses the top-level selectedVoList, which every instance shares.
 */
package com.netease.daxue.compose.main.main_major

import android.annotation.SuppressLint
import androidx.compose.animation.core.animateFloatAsState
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource

import com.netease.daxue.R
import com.netease.daxue.compose.widget.DropdownMenuHalfScreen
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.MajorSearchCondition
import theme.AppTheme

/**
 * 筛选项Item
 */
@SuppressLint("KtWarning")
@Composable
fun MajorFilterItem(
    key: String,
    list: List<String>?,
    name: String,
    filterMap: SnapshotStateMap<String, String>,
    modifier: Modifier
) {
    // Set by onPlaced on each placement; the dropdown below is composed only once this is
    // non-null, so nothing can open before the first layout pass.
    val coordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
    // Saveable, so an open dropdown stays open across activity recreation; coordinates use plain
    // remember and start null again, so the menu reappears only after the cell is placed.
    val isExpanded = rememberSaveable { mutableStateOf(false) }
    // Any stored value counts as selected here, unlike MajorFilterItem1, which ignores its
    // placeholder values.
    val isSelected = filterMap[key] != null
    val interactionSource = remember { MutableInteractionSource() }

    Row(
        modifier = modifier
            .fillMaxSize()
            .onPlaced { coordinates.value = it }
            .clickable(interactionSource,null){
                isExpanded.value = true
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shows the chosen value and falls back to name; e.g. with filterMap["level"] = "专科" the
        // cell reads 专科 in the highlight colour.
        Text(
            text = filterMap[key] ?: name,
            color = if (isSelected || isExpanded.value) Color(0xFF114EFF) else AppTheme.refreshTextStyle.textColor,
            fontSize = 12.sp
        )
        Icon(
            painter = painterResource(R.drawable.ic_arrow_down),
            contentDescription = name,
            modifier = Modifier
                .padding(2.dp)
                .rotate(animateFloatAsState(if (isExpanded.value) 180f else 0f).value),
            tint = if (isExpanded.value) Color(0xFF114EFF) else Color(0xFFCBD0D5)
        )
    }
    // With no options the header still renders and a tap still sets isExpanded and tints it, but
    // no dropdown is ever composed.
    if (list.isNullOrEmpty()){
        return
    }
    coordinates.value?.let {
        DropdownMenuHalfScreen(
            isExpanded.value,
            it,
            { isExpanded.value = false }) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .heightIn(max = 500.dp)
                    .background(AppTheme.refreshTextStyle.backgroundColor)
                    .padding(start = 13.dp, end = 13.dp, bottom = 12.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Three fixed columns; the grid content gets the map, the key and the same
                // isExpanded holder this header uses.
                LazyVerticalGrid(
                    content = MajorFilterGridContent(list, filterMap, key, isExpanded)
                    ,columns = GridCells.Fixed(3)
                )
            }
        }
    }
}
/**
 * Top-level state is not tied to any composition and is shared by every caller, so it keeps its
 * value when a dropdown closes or the screen recomposes.
 */
val selectedFilterText = mutableStateOf<String?>(null)
val selectedFilterKey = mutableStateOf<String?>(null)
/**
 * The subitems for the category dropdown's right column; MajorFilterItem1 clears and seeds it.
 */
val selectedVoList = mutableStateListOf<MajorSearchCondition>()
/**
 * 筛选项Item
 */
@SuppressLint("KtWarning")
@Composable
fun MajorFilterItem1(
    key1: String,
    key2: String,
    list: List<MajorSearchCondition>?,
    defaultName: String,
    filterMap: SnapshotStateMap<String, String>,
    modifier: Modifier
) {
    val coordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
    val isExpanded = rememberSaveable { mutableStateOf(false)  }
    // Selected unless key1 is absent or "全部" and key2 is absent or "不限"; e.g. key1 = "工学", key2 =
    // "不限" counts as selected.
    val isSelected =
        (filterMap[key1] != null&&filterMap[key1] != "全部") || ((filterMap[key2] != null&&filterMap[key2] != "不限"))
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier
            .fillMaxSize()
            .onPlaced { coordinates.value = it }
            .clickable(interactionSource,null){
                isExpanded.value = true
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val key2Value = filterMap[key2]
        val key1Value = filterMap[key1]
        // Prefers the second level, then the first, then defaultName, and treats 全部 and 不限 as no
        // choice for both keys. Example: key1 = "工学", key2 = "不限" shows 工学; key2 = "计算机类" shows
        // 计算机类 whatever key1 holds.
        val text = if (key2Value.isNullOrEmpty() || key2Value == "全部" || key2Value == "不限") {
            if (key1Value.isNullOrEmpty() || key1Value == "全部" || key1Value == "不限") {
                defaultName
            } else {
                key1Value ?: defaultName
            }
        } else {
            key2Value ?: defaultName
        }

        // A fixed 52dp width with one ellipsized line keeps long category names from pushing the
        // arrow aside.
        Text(
            text = text,
            modifier = Modifier.width(52.dp),
            color = if (isSelected || isExpanded.value) Color(0xFF114EFF) else AppTheme.refreshTextStyle.textColor,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Icon(
            painter = painterResource(R.drawable.ic_arrow_down),
            contentDescription = defaultName,
            modifier = Modifier
                .padding(2.dp)
                .rotate(animateFloatAsState(if (isExpanded.value) 180f else 0f).value),
            tint = Color(if (isExpanded.value) 0xFF114EFF else 0xFFCBD0D5)
        )
    }
    if (list.isNullOrEmpty()){
        return
    }
    coordinates.value?.let {
        DropdownMenuHalfScreen(
            isExpanded.value,
            it,
            { isExpanded.value = false }) {
            // Two panes at 60% of the available height: categories on the left at 40% of the
            // width, the subitems on the right at 60%.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.6f)
                    .background(AppTheme.refreshTextStyle.backgroundColor),
                horizontalArrangement = Arrangement.Start
            ) {
                LazyColumn(
                    content = MajorFilterListContent(list),
                    modifier = Modifier.weight(0.4f)
                )
                // 默认展示第一个分类下的子项
                if (selectedVoList.isNotEmpty() && list.none { it?.voList == selectedVoList.toList() }) {
                    selectedVoList.clear()
                }
                if (selectedVoList.isEmpty()) {
                    // selectedVoList is shared top-level state, so it is seeded from the first
                    // category only while it is empty. A list that belongs to no category of the
                    // current list is cleared first.
                    list[0]?.voList?.let { selectedVoList.addAll(it) }
                }
                // The content builder is remembered on the map, both keys and the isExpanded
                // holder. It is rebuilt only when one of these objects changes, not on every
                // recomposition.
                val content = remember(filterMap, key1, key2, isExpanded) {
                    SelectFilterListContent(filterMap, key1, key2, isExpanded)
                }
                LazyColumn(
                    content = content,
                    modifier = Modifier.weight(0.6f)
                )
            }
        }
    }
}


@SuppressLint("KtWarning")
@Composable
fun MajorFilter(
    mVM: MajorVM,
    mSiftState: MutableState<Boolean>
) {
    // queryText supplies the level-to-category tree; until it has a value the whole bar renders
    // nothing.
    val state = mVM.queryText.collectAsState()
    // User state, read for hasSelectObject, which decides whether the toggle can be used.
    val state1 = UserManager.getUserFlow().collectAsState()
    val value = state.value ?: return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(start = 12.dp, end = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start
        ) {
            MajorFilterItem(
                "level", listOf("本科", "专科"), "本科", mVM.searchParams, Modifier.weight(1f)
            )
            // Category options follow the chosen level: they come from the queryText entry whose
            // name equals searchParams["level"]. With no level or no match the list is null, so
            // the cell has no dropdown.
            MajorFilterItem1(
                "firstCategory",
                "secondCategory",
                value.find { it?.name == mVM.searchParams["level"] }?.voList,
                "专业类别",
                mVM.searchParams,
                Modifier.weight(1f)
            )
            val interactionSource = remember { MutableInteractionSource() }
            // This row has no weight, so Row measures it before the two weighted cells. It takes
            // half the row width and the two cells split the other half, a quarter each.
            Row (
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .fillMaxHeight()
                    .padding(end = 17.dp)
                    .clickable(
                        indication = null,
                        interactionSource = interactionSource
                    ) {
                        // Toggles only for a logged-in user whose hasSelectObject is true;
                        // otherwise the tap does nothing. The new state is stored in
                        // searchParams["sift"] as "true" or "false".
                        if (UserManager.isLoggedIn()) {
                            if (state1.value?.hasSelectObject == true) {
                                mSiftState.value = !mSiftState.value
                                mVM.searchParams["sift"] = mSiftState.value.toString()
                            }
                        }
                    },
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ){
                // Three icons: an on and an off icon when toggling is possible, and a third for a
                // logged-out user or one without hasSelectObject, matching the tap guard above.
                val iconId = if (UserManager.isLoggedIn()) {
                    if (state1.value?.hasSelectObject == true) {
                        if (mSiftState.value) R.drawable.ic_main_major_sift else R.drawable.ic_main_no_major_sift
                    } else {
                        R.drawable.ic_main_null_major_sift
                    }
                } else {
                    R.drawable.ic_main_null_major_sift
                }
                Image(
                    painter = painterResource(iconId),
                    contentDescription = "我可选的专业",
                )
                Text(
                    text = "我可选的专业",
                    modifier = Modifier.padding(start = 3.dp),
                    fontSize = 12.sp,
                    color = AppTheme.refreshTextStyle.textColor
                )
            }
        }
    }
}
