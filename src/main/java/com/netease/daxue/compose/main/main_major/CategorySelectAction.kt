/*
 * Applies a chosen search condition: its name becomes the selected filter text and its vo list
 * replaces the selected list; a null model nulls the text and empties the list.
 */
package com.netease.daxue.compose.main.main_major

import com.netease.daxue.model.MajorSearchCondition

class CategorySelectAction(
    private val model: MajorSearchCondition?
) : () -> Unit {
    override fun invoke() {
        selectedFilterText.value = model?.name
        selectedVoList.clear()
        model?.voList?.let { selectedVoList.addAll(it) }
    }
}
