package com.netease.daxue.compose.main.main_home

import androidx.compose.runtime.Composable
import com.netease.daxue.model.SpecialRecommend

/**
 * Forwards the possibly null model, size and tab switcher to RecommendCell.
 */
@Composable
fun SpecialRecommendComposable(
    model: SpecialRecommend?,
    size: Int,
    switchTab: (Int) -> Unit
) {
    RecommendCell(model, size, switchTab)
}
