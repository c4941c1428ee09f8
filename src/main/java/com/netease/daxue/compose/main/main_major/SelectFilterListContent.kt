/*
 * Fills a lazy list with one row per entry of selectedVoList and reads the current choice from
 * selectedFilterKey and selectedFilterText. A tap writes the tapped name into selectedFilterKey,
 * then stores the text and key as strings in filterMap under key1 and key2, and finally closes the
 * half-screen dropdown. The selected row gets a tinted background and blue text.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.netease.daxue.model.MajorSearchCondition

import theme.AppTheme

class SelectFilterListContent constructor(
    private val filterMap: SnapshotStateMap<String, String>,
    private val key1: String,
    private val key2: String,
    private val expandedDropdownMenuHalfScreen: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.items(selectedVoList.size) { index ->
            val condition = selectedVoList[index]
            // The 不限 row is highlighted in two cases: when no key is set and the text is null or
            // 全部, or when the key is 不限 and filterMap[key1] still equals the current text. After
            // the text changes, that row drops its highlight until it is tapped again. Every other
            // row, including a null-named one, is highlighted when its name equals the key. For
            // example, a null condition is highlighted while the key is null.
            val isSelected = when (condition?.name) {
                "不限" -> {
                    when (selectedFilterKey.value) {
                        null -> {
                            selectedFilterText.value == null || selectedFilterText.value == "全部"
                        }

                        "不限" -> {
                            filterMap[key1] == selectedFilterText.value
                        }

                        else -> {
                            false
                        }
                    }
                }

                else -> {
                    selectedFilterKey.value == condition?.name
                }
            }
            Box(modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(if (isSelected) Color(0x0D114EFF) else AppTheme.refreshTextStyle.colorBackground)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // The key is assigned first so that key2 receives the new key. key1 stores the
                    // selected text as it is at tap time; a null value is stored as "".
                    selectedFilterKey.value = condition?.name
                    filterMap[key1] = selectedFilterText.value ?: ""
                    filterMap[key2] = selectedFilterKey.value ?: ""
                    // The dropdown closes only after both map entries are written, so whatever
                    // reacts to the close already sees the new filter.
                    expandedDropdownMenuHalfScreen.value = false
                }
                .padding(start = 17.dp, top = 12.dp, bottom = 12.dp)) {
                // A null name shows as 全部, and because of the equality check above it turns blue
                // whenever no key is chosen.
                Text(
                    text = condition?.name ?: "全部",
                    color = if (isSelected) Color(0xFF114EFF) else AppTheme.refreshTextStyle.colorText,
                    fontSize = 12.sp,
                    maxLines = 1,
                    modifier = Modifier.wrapContentSize()
                )
            }
        }
    }
}
