/*
 * Fills a lazy grid with one pill per option in list, and an option counts as selected when it
 * equals filterMap's value under key. Tapping an option that differs from the current value resets
 * the firstCategory and secondCategory entries. It also nulls the shared selected filter text and
 * key, stores the option under key (a null option removes key) and empties the shared vo list.
 * Every tap, whether or not the option changed, closes the half-screen dropdown through the shared
 * boolean state.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

/**
 * Passed as a grid's content block; filterMap and expandedDropdownMenuHalfScreen are snapshot
 * state, so the writes made on tap recompose whatever reads them.
 */
class MajorFilterGridContent(
    private val list: List<String?>,
    private val filterMap: SnapshotStateMap<String, String>,
    private val key: String,
    private val expandedDropdownMenuHalfScreen: MutableState<Boolean>
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGridScope: LazyGridScope) {
        // No key and no span are given, so items are identified by position and each takes one
        // cell; the content type lambda maps every index to null through
        // MajorFilterItemNullLambda.
        lazyGridScope.items(
            list.size,
            null,
            null,
            MajorFilterItemContentTypeLambda(MajorFilterItemNullLambda, list)
        ) { index ->
            val item = list[index]
            // A null option is selected when key is absent, because the lookup then returns null;
            // for list [null, "工学"] with no entry under key, the first pill is highlighted.
            val isSelected = filterMap[key] == item
            // Unselected pills use the theme's unselected background for both border and fill, so
            // only selected pills show a visible blue border.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .padding(start = 4.dp, end = 4.dp, bottom = 8.dp)
                    .border(
                        1.dp,
                        if (isSelected) Color(0xFF114EFF) else AppTheme.refreshTextStyle.unselectedBackground,
                        RoundedCornerShape(25f.dp)
                    )
                    .clip(RoundedCornerShape(25f.dp))
                    .background(if (isSelected) AppTheme.refreshTextStyle.selectedBackground else AppTheme.refreshTextStyle.unselectedBackground)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(filterMap, key, item, expandedDropdownMenuHalfScreen) {
                            {
                                // Choosing a different option resets both category levels
                                if (filterMap[key] != item) {
                                    // The resets run before the new value is written, so if key is
                                    // itself firstCategory or secondCategory, the chosen option
                                    // overrides the default just set.
                                    filterMap["firstCategory"] = "全部"
                                    selectedFilterText.value = null
                                    filterMap["secondCategory"] = "不限"
                                    selectedFilterKey.value = null
                                    // Map values are non-null, so a null entry removes the key.
                                    if (item == null) {
                                        filterMap.remove(key)
                                    } else {
                                        filterMap[key] = item
                                    }
                                    selectedVoList.clear()
                                }

                                // This sits outside the change check, so tapping the already
                                // selected option closes the dropdown and leaves all filter state
                                // as it was.
                                expandedDropdownMenuHalfScreen.value = false
                            }
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The fallback label for a null option matches the case where key is absent from
                // filterMap.
                Text(
                    text = item ?: "全部",
                    color = if (isSelected) Color(0xFF114EFF) else AppTheme.refreshTextStyle.unselectedText,
                    fontSize = 12.sp
                )
            }
        }
    }
}
