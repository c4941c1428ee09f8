/*
 * Gives the layout inspector the name tabIndicatorOffset, with the current tab's position as its
 * value.
 */
package com.netease.daxue.compose.widget

import androidx.compose.ui.platform.InspectorInfo

internal class TabIndicatorOffsetInspectorInfo(
    private val currentTabPosition: TabPosition
) : (InspectorInfo) -> Unit {

    override fun invoke(inspectorInfo: InspectorInfo) {
        inspectorInfo.apply {
            name = "tabIndicatorOffset"
            value = currentTabPosition
        }
    }
}
