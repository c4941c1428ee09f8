/*
 * Fills a lazy list with one 40dp row per search condition and highlights the row whose name
 * equals the current selectedFilterText value. While no text is selected, the row named 全部 is
 * highlighted instead, so the list starts with that entry marked. Tapping a row passes its
 * condition to CategorySelectAction, with no visual indication.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.netease.daxue.model.MajorSearchCondition

import theme.AppTheme

class MajorFilterListContent(
    private val list: List<MajorSearchCondition?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.items(list.size) { index ->
            val condition = list[index]
            // A null condition is never highlighted. With no text selected it yields false, and
            // otherwise the non-null text is compared against null.
            val isSelected = when (selectedFilterText.value) {
                null -> {
                    condition?.let { it.name == "全部" } ?: false
                }

                else -> {
                    selectedFilterText.value == condition?.let { it.name }
                }
            }
            // Selected rows take colorBackground and the rest take colorBackgroundSecondary, so
            // only the selected row changes shade.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(if (isSelected) AppTheme.refreshTextStyle.colorBackground else AppTheme.refreshTextStyle.colorBackgroundSecondary)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = CategorySelectAction(condition)
                )
                .padding(start = 17.dp, top = 12.dp, bottom = 12.dp)) {
                // A null condition is labelled 全部 here, but unlike a real 全部 entry it never gets
                // the selected background.
                Text(
                    text = condition?.let { it.name } ?: "全部",
                    color = AppTheme.refreshTextStyle.colorText,
                    fontSize = 12.sp,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
