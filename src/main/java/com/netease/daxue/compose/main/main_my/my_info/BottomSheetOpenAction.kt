/*
 * A no-argument callback that, when invoked, passes a new YearPickerBottomSheetContent to the
 * given HCModalBottomSheetState as its content.
 */
package com.netease.daxue.compose.main.main_my.my_info

import com.netease.daxue.compose.widget.HCModalBottomSheetState

/**
 * To open BottomSheet
 */
internal class BottomSheetOpenAction(
    private val bottomSheetState: HCModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        bottomSheetState.setContent(YearPickerBottomSheetContent())
    }
}
